package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//Class này xử lí minigame sắp xếp ô. 
//Cách thức hoạt động: hoán vị các ô vuông.

public final class SlidePuzzle
{
	//cac tham so chinh uoc tinh kich thuoc cua bang choi

	private int boardX = 27;
	private int boardY = 67;
	private int cellSize = 46;
	
	//gameplay states
	
	private boolean solved;
	private int frame;
	
	private boolean selected;
	private int cursor; //con tro
	private int selectedCell;
	private int pendingCell = -1;
	private int swapTemp = -1;
	private int blinkTimer;
	
	//board data: luu tru du lieu cell theo 2 lop.
	
	private int board[][][] = { 
			{  {2,-1,-1,-1,-1,4,-1,5,
				-1,6,5,-1,-1,1,-1,-1,
				-1,-1,5,-1,-1,-1,0,-1 
			}, 
			   {2,-1,-1,-1,1,6,4,-1,
				-1,-1,5,-1,-1,-1,5,-1,
				-1,-1,5,-1,-1,-1,0,-1 
			}
			} 
	};

	//phuong thuc xu lí phim.
	public final void onKey(int keyCode)
	{
		// After solving, only the right soft key is handled and it leaves to scene 3.
		if (solved)
		{
			switch(keyCode)
			{
			case -7:
			GameController.instance.showScene(3);
			break;
			}
			
			return;
		}
		
		switch (keyCode)
		{
			//left key
			case -3: 
			case Canvas.KEY_NUM4:

			// The cursor covers a 4x4 grid of 16 cells and wraps inside its row, so moving left
			// from column 0 goes to column 3.
			cursor = cursor % 4 > 0 ? cursor - 1 : cursor + 3;
			break;

			//right key
			case -4: 
			case Canvas.KEY_NUM6:

			cursor = cursor % 4 < 3 ? cursor + 1 : cursor - 3;
			break;
			
			//up key
			case -1: 
			case Canvas.KEY_NUM2:
			
			// Moving up from the top row wraps to the same column of the bottom row, for example 1
			// goes to 13.
			cursor = cursor > 3 ? cursor - 4 : 15 - (3 - cursor);
			break;
			
			//down key
			case -2: 
			case Canvas.KEY_NUM8:
			
			// Moving down from the bottom row wraps to the same column of the top row, for example
			// 13 goes to 1.
			cursor = cursor < 12 + cursor % 4 ? cursor + 4 : cursor - (4 + 8);
			break;
			
			//fire key
			case -5:
			case Canvas.KEY_NUM5:

			if (selected == false)
			{
				// Cursor cell c is stored at index c + 4 in the board arrays.
				if (board[0][0][cursor + 4] > -1)
				{
					
					selected = true;
					pendingCell = board[0][0][cursor + 4];
					selectedCell = cursor;
				}
			}
			
			else
			{
				if (pendingCell > -1)
				{
					swapTemp = board[0][0][cursor + 4];
					board[0][0][cursor + 4] = pendingCell;
					
					// The two cells swap values; after every swap the whole layer is compared
					// against the target.
					board[0][0][selectedCell + 4] = swapTemp;
					selected = false;
					selectedCell = -1;
					pendingCell = -1;
					swapTemp = -1;
					boolean match = true;
					int i = 0;
					
					while (i < board[0][0].length)
					{
						if (board[0][0][i] != board[0][1][i])
						{
							match = false;
							break;
						}
						
						i++;
					}
					
					if (match) //Neu da dung tat ca.
					{
						solved = true;
						return;
					}
				}
				
				else if (board[0][0][cursor] > -1)
				{
					selected = true;
					pendingCell = board[0][0][cursor + 4];
					selectedCell = cursor;
				}
			}
			break;
		}
	}

	public final void paint(Graphics graphics) //ham ve bang choi.
	{	
		graphics.setColor(66, 51, 49);	
		graphics.fillRect(0, 0, 320, 240);
		
		// The finished message appears only 50 frames after solving, while frame counts up.
		if (solved && frame >= 50)
		{	
			graphics.setColor(0xFFFFFF);		
			graphics.drawString("\ufffd\ufffd\ufffd", 160, 120, Graphics.BOTTOM | Graphics.HCENTER);		
			graphics.drawString("\ufffd\ufffd\ufffd\ufffd", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
		}
		
		else
		{		
			graphics.setColor(0xFFFFFF);			
			graphics.fillRect(boardX, boardY, 320 - (boardX << 1), 240 - (boardY << 1));
			
			if (frame % 10 < 5)
			graphics.setColor(0xFF0000);
	
			else
			graphics.setColor(0xFFFF00);
			
			graphics.drawRect(boardX, boardY, 320 - (boardX << 1), 240 - (boardY << 1));
			graphics.setColor(0xff0000);
			graphics.fillRect(boardX, boardY + cellSize, 320 - (boardX << 1), 1);
			graphics.fillRect(boardX, boardY + (cellSize << 1), 320 - (boardX << 1), 1);
			graphics.fillRect(boardX, boardY + (cellSize * 3), 320 - (boardX << 1), 1);
			graphics.fillRect(boardX + cellSize, boardY, 1, 240 - (boardY << 1));
			graphics.fillRect(boardX + (cellSize << 1), boardY, 1, 240 - (boardY << 1));
			graphics.fillRect(boardX + (cellSize * 3), boardY, 1, 240 - (boardY << 1));
			
			if (!solved)
			{					
				graphics.setColor(0xFFFF00);
				
				if (blinkTimer % 14 < 7) 
				graphics.drawRect(boardX + cursor % 4 * cellSize, boardY + cursor / 4 * cellSize, cellSize, cellSize);
				
				// The blink counter goes back to 0 after ten million so it never overflows.
				if (blinkTimer < 10000000)
				blinkTimer++;
				
				else blinkTimer = 0;

				if (selected)
				graphics.drawRect(boardX + selectedCell % 4 * cellSize, boardY + selectedCell / 4 * cellSize, cellSize, cellSize); 
			}
			
			if (solved) frame++;		
		}
	}

}
