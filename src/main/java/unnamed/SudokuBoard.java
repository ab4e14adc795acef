/*
 * Runs a small number-grid puzzle with three levels of 3x3, 4x4 and 5x5 cells, chosen by the
 * static level. givens marks the pre-filled cells, cells holds the player's grid (starting as a
 * copy of givens), and solution is the grid it must match. loadImages must run first to load digit
 * images and size the grid. onKey moves the cursor or cycles a cell's value and starts the check
 * once no cell is empty. paint draws the board, runs the check animation and slides the board away
 * through fields of GameController.instance.gameData.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Class này xử lí minigame sudoku. 
//Cách thức hoạt động: nhập liệu số.
//Đây không phải là 1 lớp chức năng chính.

public final class SudokuBoard
{
	//########PARAMETERS######::
	//$$cac tham so nay dinh kich thuoc cua bang chinh $$
	//## cac tham so nay cung phu thuoc vao level cua bang choi################
	
	private int boardLeft = 124; 
	private int boardTop = 88;
	private int cellSize = 24;
	/**
	 * Cells per side; cells are indexed row by row as row * gridSize + column.
	 */
	private int gridSize = 3;
	
	//$$ bien level luu tru level cua bang choi.
	
	public static int level = 0;
	
	//cac tham so tinh toan.
	
	private boolean animating;
	/**
	 * Set by isSolved once the progress bar is full; while true the success text is shown and the
	 * discard key is ignored.
	 */
	private boolean validResult;
	/**
	 * Check animation counter: 0..59 fills the progress bar, and 60..80 shows the result.
	 */
	private int animFrame;
	private int cursorIndex;
	private boolean editing;
	/**
	 * 0 grows bounceOffset and 1 shrinks it, bouncing the arrows between 0 and 4 pixels.
	 */
	private int bounceDir;
	private int bounceOffset;
		
	//du lieu ban choi va o duoc dien san.
	//######SUDOKU DATA#######		
	private int givens[][] = { 
		{
		-1,-1,2,
		-1,2,-1,
		-1,-1,3,	
		},
		{
		3,-1,-1,-1,
		-1,1,3,-1,
		-1,3,-1,4,
		2,-1,-1,-1	
		},
		{
		5,-1,-1,-1,-1,
		-1,4,2,-1,-1,
		-1,2,-1,-1,3,
		-1,-1,1,3,-1,
		2,-1,-1,1,-1,	
		},		
	};
		
	/**
	 * Player grid per level, where -1 marks an empty cell; given cells keep their givens values.
	 */
	private int cells[][] = {
			{
			-1,-1,2,
			-1,2,-1,
			-1,-1,3,	
			},
			{
			3,-1,-1,-1,
			-1,1,3,-1,
			-1,3,-1,4,
			2,-1,-1,-1	
			},
			{
			5,-1,-1,-1,-1,
			-1,4,2,-1,-1,
			-1,2,-1,-1,3,
			-1,-1,1,3,-1,
			2,-1,-1,1,-1,	
			},
	};
	
	/**
	 * isSolved compares this row-major answer with cells entry by entry.
	 */
	private int solution[][] = {
			{
			1,3,2,
			3,2,1,
			2,1,3,	
			},
			{
			3,2,4,1,
			4,1,3,2,
			1,3,2,4,
			2,4,1,3,	
			},
			{
			5,1,3,2,4,
			3,4,2,5,1,
			1,2,5,4,3,
			4,5,1,3,2,
			2,3,4,1,5,	
			},
	};
					
	//hinh anh chu so
	private Image[] smallDigits;
	private Image[] largeDigits;
	
	//tai hinh anh va thiet lap kich thuoc bang theo level.
	
	public final void loadImages()
	{	
		// Any exception ends loading silently and leaves the remaining images unset.
		try
		{
			smallDigits = new Image[5];
			
			// shudu0..shudu4 are the small digits and shudu5..shudu9 the large ones, one for each
			// value 1..5.
			for (int i = 0; i < smallDigits.length; i++)
			smallDigits[i] = Image.createImage("/shudu/shudu" + i + ".png");

			largeDigits = new Image[5];
		
			for (int i = 0; i < largeDigits.length; i++)
			largeDigits[i] = Image.createImage("/shudu/shudu" + (i + 5) + ".png");
		}
		
		catch (Exception ex) {};
		
		// The grid matches each level's data: 3x3, 4x4 and 5x5.
		switch (level)
		{
			// Level 0 keeps the origin 124, 88. Each origin centers its grid near (160, 124): 124
			// + 72/2 = 160, 109 + 96/2 = 157, 100 + 120/2 = 160. Other level values leave gridSize
			// at 3.
			case 0:
			gridSize = 3;
			
			break;
			
			case 1:
			gridSize = 4;
			boardLeft = 109;
			boardTop = 76;
			break;
			
			case 2:
			gridSize = 5;
			boardLeft = 100;
			boardTop = 64;
			break;
		}
	}
	
	//phuong thuc xu li phim.
	
	public final void onKey(int keyCode)
	{
		switch (keyCode)
		{
			//left softkey		
			case -6:
			break;
			
			case -7:
			// Outside the check and the success display, this starts the slide-away and rebuilds
			// cells from fresh copies of the givens for all levels, discarding entries.
			if (animating == false && validResult == false)
			{
				GameController.instance.gameData.transitioning = true;
				
				cells = new int[][] {
					{
					-1,-1,2,
					-1,2,-1,
					-1,-1,3,	
					},
					{
					3,-1,-1,-1,
					-1,1,3,-1,
					-1,3,-1,4,
					2,-1,-1,-1	
					},
					{
					5,-1,-1,-1,-1,
					-1,4,2,-1,-1,
					-1,2,-1,-1,3,
					-1,-1,1,3,-1,
					2,-1,-1,1,-1,	
					},
				};
			}
			
			break;
			
			case -3:
			if (!editing)
				cursorIndex = cursorIndex % gridSize > 0 ? cursorIndex - 1 : cursorIndex + (gridSize - 1);
			break;
			
			case -4:
			if (!editing)
				cursorIndex = cursorIndex % gridSize < (gridSize - 1) ? cursorIndex + 1 : cursorIndex - (gridSize - 1);
			break;
		
			case -1:
			
			if (editing)
			{
				// While editing, up and down cycle the cell value through 1..gridSize and wrap at
				// either end instead of moving the cursor.
				if (cells[level][cursorIndex] > 1) cells[level][cursorIndex]--;
				else cells[level][cursorIndex] = gridSize;
			}
			
			else
			{
				// From the top row it wraps to the same column of the bottom row: on a 3x3 grid,
				// index 1 goes to 8 - (2 - 1) = 7.
				cursorIndex = cursorIndex > gridSize - 1 ?  cursorIndex - gridSize : (gridSize * gridSize - 1) - ((gridSize - 1) - cursorIndex);
			}
			break;
			
			case -2:
				
			if (editing)
			{
				if (cells[level][cursorIndex] < gridSize) cells[level][cursorIndex]++;
				else cells[level][cursorIndex] = 1;
			}
			
			else
			{
				// From the bottom row it wraps to the top: on a 3x3 grid, index 7 fails 7 < 6 + 1
				// and goes to 7 - 6 = 1.
				cursorIndex = cursorIndex < (gridSize * gridSize - gridSize) + (cursorIndex % gridSize) ? cursorIndex + gridSize : cursorIndex - ((gridSize * gridSize) - gridSize);
			}
			break;
			
			case -5:
			
			if (editing == false)
			{
				// Only cells without a given value can be edited, and an empty cell starts at 1.
				if (givens[level][cursorIndex] < 0)
				{
					editing = true;
					if (cells[level][cursorIndex] < 0) cells[level][cursorIndex] = 1;
				}
			}
		
			else
			{
				editing = false;
				boolean allFilled = true;
				int index = 0;
				
				// Leaving the edit starts the check only when no cell is still -1.
				while (index < cells[level].length)
				{
					if (cells[level][index] < 0)
					{
						allFilled = false;
						break;
					}
					
					index++;
				}
				
				if (allFilled)
				{
					// paint takes over from here and runs the check animation.
					animating = true;
					return;
				}
			}
			break;
		}
	}
	
	public final void paint(Graphics graphics)
	{
		
		// The y position rises 4 pixels per unit of boardOffset, which the transition below
		// increases.
		GameController.instance.gameData.drawPanel(graphics, 95, 60 - (GameController.instance.gameData.boardOffset << 2), 130, 130, 0, 0);
		GameController.instance.gameData.drawWorld(graphics, 2, 1);
			
		// The grid, numbers and arrows are drawn only while the board has not started sliding
		// away.
		if (GameController.instance.gameData.boardOffset == 0)
		{
			graphics.setColor(0x404030);
				
			for (int i = 0; i < gridSize + 1; i++)
			{
				// Lines are one pixel longer than the grid so the last row and column lines meet
				// at the corner.
				graphics.fillRect(boardLeft, boardTop + (i * cellSize), (gridSize * cellSize) + 1, 1); //ke ngang
				graphics.fillRect(boardLeft + (i * cellSize), boardTop, 1, (gridSize * cellSize) + 1); //ke doc
			}
			
			int index = 0;
					
			while (index < cells[level].length)
			{
				// Given cells use the small digit images and player entries the large ones; -1
				// cells draw nothing.
				if (givens[level][index] > -1)
				{
					int cellLeft = boardLeft + (index % gridSize) * cellSize;
					// With 24-pixel cells, a digit sits 7 pixels right and 6 down from the cell
					// corner, and each further digit moves 12 pixels right.
					int offset = cellSize / 2 - 5;
					int digitX = cellLeft + offset;
					int digitY = boardTop + (index / gridSize) * cellSize + (cellSize / 2 - 6);
					int value = cells[level][index];
		
					if (value < 0) value = 0;
					String text = value + "";					
					
					for (int i = 0; i < text.length(); i++)
					{
						// Digit d uses image d - 1, so values 1..5 map to images 0..4.
						graphics.drawImage(smallDigits[Integer.parseInt(text.substring(i, i + 1)) - 1], digitX, digitY, Graphics.TOP | Graphics.LEFT);
						digitX += 12;
					}
				}
				
				else if (cells[level][index] > -1)
				{
				    drawNumber(graphics, boardLeft + (index % gridSize) * cellSize + cellSize / 2 - 5, boardTop + (index / gridSize) * cellSize + (cellSize / 2 - 6), cells[level][index]);
				}
					
				index++;
			}
					
			graphics.setColor(0xFFFFFF);
			graphics.drawRect(boardLeft + (cursorIndex % gridSize) * cellSize, boardTop + (cursorIndex / gridSize) * cellSize, cellSize, cellSize);
			
			if (editing && !validResult && !animating)
			{
				// While editing, arrows sit above and below the cursor cell's centre (12 is half a
				// cell) and move outward with bounceOffset.
				graphics.drawImage(GameController.instance.gameData.arrowImages[2], boardLeft + (cursorIndex % gridSize) * cellSize + 12, boardTop + (cursorIndex / gridSize) * cellSize - 2 - bounceOffset, Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawImage(GameController.instance.gameData.arrowImages[3], boardLeft + (cursorIndex % gridSize) * cellSize + 12, boardTop + (cursorIndex / gridSize) * cellSize + cellSize + 2 + bounceOffset, Graphics.TOP | Graphics.HCENTER);
			}
			
			else if (!validResult && !animating)
			{
				// Otherwise four arrows surround the whole board.
				graphics.drawImage(GameController.instance.gameData.arrowImages[2], 160, boardTop - 2 - bounceOffset, Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawImage(GameController.instance.gameData.arrowImages[3], 160, boardTop + gridSize * cellSize + 2 + bounceOffset, Graphics.TOP | Graphics.HCENTER);
				graphics.drawImage(GameController.instance.gameData.arrowImages[0], boardLeft - 2 - bounceOffset, 120, Graphics.TOP | Graphics.RIGHT);
				graphics.drawImage(GameController.instance.gameData.arrowImages[1], boardLeft + gridSize * cellSize + 2 + bounceOffset, 120, Graphics.TOP | Graphics.LEFT);
			}
			
			// bounceOffset steps 0, 1, 2, 3, 4 and back down to 0, one step per paint call.
			if (bounceDir == 0)
			{
				if (bounceOffset < 4)
				bounceOffset++;
				else bounceDir = 1;
			}
			
			else if (bounceDir == 1)
			{
				if (bounceOffset > 0)
				bounceOffset--;
				else bounceDir = 0;
			}
			
			if (animating == true)
			{	
					
				graphics.setColor(0x14110D);
				graphics.fillRect(101, 120 - (GameConstants.lineHeight / 2), 116, GameConstants.lineHeight);
				graphics.drawImage(GameController.instance.gameData.arrowImage, 160, (120 - (GameConstants.lineHeight / 2)), Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawImage(GameController.instance.gameData.arrowImage, 160, 120 + (GameConstants.lineHeight / 2), Graphics.TOP | Graphics.HCENTER);

				// For the first 60 frames a bar grows one pixel per frame inside a 61-pixel frame
				// crossed by 21 marks every 3 pixels.
				if (animFrame < 60)
				{
					graphics.setColor(0x282818);
					graphics.fillRect(129, 117, 61, 1);
					graphics.fillRect(129, 123, 61, 1);
					graphics.setColor(0xFFFFFF);
					graphics.fillRect(129, 118, animFrame, 5);
					graphics.setColor(0x282818);
								
					for (int i = 0; i < 21; i++)
					graphics.fillRect(129 + i * 3, 118, 1, 5);
							
					animFrame++;
				}
						
				else
				{
					// The result is recomputed each frame; animFrame keeps counting from 60, so
					// the message stays 21 frames until it passes 80.
					if (isSolved())
					validResult = true;
					else validResult = false;
							
					if (validResult)
					{	
							
						animFrame++;
						graphics.setColor(0xA08840);
						graphics.drawString("Gi\u1ea3i m\u1eadt m\u00e3!", 160, 120 - GameConstants.lineHeight / 2, (Graphics.TOP | Graphics.HCENTER));
								
						// On success stateCode 64 becomes 65 and 151 becomes 152; other values are
						// left as they are.
						if (GameController.instance.gameData.stateCode == 64)
						GameController.instance.gameData.stateCode = 65;
								
						if (GameController.instance.gameData.stateCode == 151)
						GameController.instance.gameData.stateCode = 152;
						
						if (animFrame > 80)
						{
							// Success starts the slide-away transition and resets the check state.
							GameController.instance.gameData.transitioning = true;
							animating = false;
							validResult = false;
							animFrame = 0;
						}
					}
					
					else
					{	
							
						animFrame++;
						graphics.setColor(0xA08840);
						graphics.drawString("M\u1eadt m\u00e3 kh\u00f4ng h\u1ee3p l\u1ec7!", 160, 120 - GameConstants.lineHeight / 2, (Graphics.TOP | Graphics.HCENTER));
								
									
						if (animFrame > 80)
						{
							// A wrong answer clears every player entry, keeps the givens and
							// returns to input.
							for (int i = 0; i < cells[level].length; i++)
								if (givens[level][i] < 0) cells[level][i] = -1;
									
							animating = false;
							animFrame = 0;
						}
					}
				}
				
			}
		
			
	 	}
			

		GameController.instance.gameData.drawOverlay(graphics, -1, 1);
		
	
		
		// Outside a transition, panelOffset drops by 10 per frame while above 0. During one, each
		// frame adds 10 to panelOffset and 12 to boardOffset; from 0 this takes five frames, after
		// which transitioning is cleared and gameScreen.state becomes 1.
		if (!GameController.instance.gameData.transitioning && GameController.instance.gameData.panelOffset > 0)
				GameController.instance.gameData.panelOffset -= 10;
		else
		{
					
			if (GameController.instance.gameData.transitioning && GameController.instance.gameData.panelOffset < 50)
			{
				GameController.instance.gameData.panelOffset += 10;
				GameController.instance.gameData.boardOffset += 12;
						
				if (GameController.instance.gameData.panelOffset >= 50)
				{
					GameController.instance.gameData.transitioning = false;
					GameController.instance.gameScreen.state = 1;
				}
			}
			
					
		}
		
		
	}		
	
	//phuons thuc ho tro khac.
	
	private void drawNumber(Graphics graphics, int x, int y, int value)
	{
		if (value < 0)
		value = 0;
		String number = value + "";
		
		for (int i = 0; i < number.length(); i++)
		{
			// Each digit d of value is drawn with largeDigits[d - 1], 12 pixels apart.
			graphics.drawImage(largeDigits[(Integer.parseInt(number.substring(i, i + 1)) - 1)], x, y, Graphics.TOP | Graphics.LEFT);
			x += 12;
		}
	}
	
	final boolean isSolved()
	{
		int index = 0;
		
		// Every cell, given or entered, must equal the solution, so an empty -1 cell fails at
		// once.
		while (index < cells[level].length)
		{
			if (cells[level][index] != solution[level][index])
			return false;
			
			index++;
		}
		
		return true;
	}
	
}
