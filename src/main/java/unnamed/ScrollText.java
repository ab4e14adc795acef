/*
 * Lays out a dialogue string that may contain inline "[Color:r,g,b]" tags as a list of drawing
 * operations, then draws and scrolls it with a left-to-right reveal. layout cuts the text at each
 * tag and wraps the rest at 280 pixels, filling the shared static arrays lineOps, lineTexts and
 * lineColors. animate replays those arrays each frame, taking one color entry per op 0 and one
 * text entry per op 1. update moves the phase and scrollOffset state, so layout must run before
 * animate reads the arrays.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//Class này xử lí các chuỗi hội thoại có khả năng tô màu. 
//Cách thức hoạt động: chia nhỏ chuỗi thành các khúc theo thẻ màu và độ rộng dòng.

public final class ScrollText
{
	private static int colorTagPos = -1;
	/**
	 * Stays -1 in the shown code, so each tag search in layout starts at index 0 of the remaining
	 * text.
	 */
	private static int searchPos = -1;
	private static int lineY = 0;
	private static int lineX = 0;
	private static int scrollOffset = 0;
	private static int tagLength;
	private static int lineCount = 0;
	private static int textIndex;
	private static int colorIndex;
	private static int maxLineWidth;
	private static int baseY;
	private static int edgeMargin;
	/**
	 * Initializing lineHeight also assigns font, and font has no initializer of its own, so that
	 * assignment is kept; lineHeight is the small proportional font height plus 2 pixels.
	 */
	private static int lineHeight = (font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL)).getHeight() + 2;
	private static Font font;
	private static int[] lineOps; ///quy định loại của mỗi khúc: 0 = đổi màu, 1 = vẽ chuỗi, 2 = xuống dòng
	private static String[] lineTexts; //mảng chứa các khúc (chuỗi)
	private static int[][] lineColors; //mảng màu RGB của các thẻ màu
	private static int clipWidth;
	public static boolean flagUnused;
	public static boolean scrollDone;
	public static int phase;
	
	
	public static void layout(int x, int y, int width, int height, String text)
	{
		int lineWidth = 0;
		String opsBuf = "";
		String textBuf = "";
		String colorBuf = "";
		String chunk = "";
		int charPos = 0;
		// animate uses the same width to center lines, starting each line at x = (320 - 280) / 2 -
		// 5 = 15.
		maxLineWidth = 280;
		baseY = y;
		edgeMargin = 2;
		lineCount = 0;
		scrollOffset = 0; //reset các tham số.
		int pieceIndex = 0; //biến quy định vị trí lấy dữ liệu từ pos.
	
		// Each pass consumes a tag at the front of text, or wraps the plain text before the next
		// tag, or wraps all remaining text and stops. An empty text skips the loop and leaves
		// opsBuf empty for the trimming substring after it.
		while (pieceIndex < text.length()) //lấy dữ  liệu theo từng piece.
		{
			colorTagPos = 0;
			if(text != null && text != "")
			colorTagPos = text.indexOf("[Color:", searchPos + 1);
			int i;
			if (colorTagPos >= 0)
			{
				// A leading tag becomes a color entry and op 0 and is cut off using tagLength from
				// detectColor; pieceIndex -1 returns to 0 after the increment below.
				if (colorTagPos == 0)
				{
					if(colorBuf == null)
					colorBuf += "0,0,0;";
					else
					colorBuf += detectColor(text) + ";";
					
					opsBuf += "0,";
					text = text.substring(tagLength, text.length());
					pieceIndex = -1;
				}
				else 
				{
					// Characters are added to chunk until its width plus lineWidth reaches
					// maxLineWidth. A full chunk is emitted as ops 1 and 2 (draw, then new line)
					// and resets lineWidth. A chunk that ends the segment first is emitted as op 1
					// alone and its width is added, so text after the next color change continues
					// on the same line.
					String segment = text.substring(0, colorTagPos);
					
					for (i = 0; i < segment.length(); i++)
					{
						while (font.stringWidth(chunk) + lineWidth < maxLineWidth && charPos < segment.length())
						{
							chunk += segment.substring(charPos, charPos + 1);
							charPos++;
						}
						
						if (font.stringWidth(chunk) + lineWidth >= maxLineWidth)
						{
							segment = segment.substring(charPos, segment.length());
							textBuf += chunk + "~";
							opsBuf += "1,2,";
							lineCount++;
							i = -1;
							chunk = "";
							lineWidth = 0;
						}
						else if (charPos <= segment.length())
						{
							if (charPos <= segment.length()) segment = segment.substring(charPos, segment.length());
							else segment = "";
						
							textBuf += chunk + "~";
							lineWidth += font.stringWidth(chunk);
							chunk = "";
							opsBuf += "1,";
							i = -1;
						}
						else segment = "";
						
						charPos = 0;
					}
					
					// The tag is kept at the front so the next pass handles it as a color change.
					text = text.substring(colorTagPos, text.length());
					pieceIndex = 0;
				}
				
				pieceIndex++;
			}
			else
			{
				for (i = 0; i < text.length(); i++)
				{
					while (font.stringWidth(chunk) + lineWidth < maxLineWidth && charPos < text.length())
					{
						chunk += text.substring(charPos, charPos + 1);
						charPos++;
					}
				
					if (font.stringWidth(chunk) + lineWidth >= maxLineWidth)
					{
						text = text.substring(charPos, text.length());
						textBuf += chunk + "~";
						opsBuf += "1,2,";
						lineCount++;
						i = -1;
						chunk = "";
						lineWidth = 0;
					}
					else if (charPos <= text.length())
					{
						if (charPos <= text.length()) text = text.substring(charPos, text.length()); 
						else text = "";
					
						textBuf += chunk + "~";
						lineWidth = font.stringWidth(chunk);
						chunk = "";
						opsBuf += "1,";
					}
					else
					{
						textBuf += chunk + "~";
						text = "";
					}
				
					charPos = 0;
				}
				break;
			}
		}	

		// Drops the trailing separator before splitting; "0,1,2," gives ops {0, 1, 2} and
		// "Hi~there~" gives texts {"Hi", "there"}.
		String[] opsArray = split(opsBuf.substring(0, opsBuf.length() - 1), ",");
		lineOps = new int[opsArray.length];
	
		for (int opIndex = 0; opIndex < opsArray.length; opIndex++)
		lineOps[opIndex] = Integer.parseInt(opsArray[opIndex]);
	
		lineTexts = split(textBuf.substring(0, textBuf.length() - 1), "~");
	
		// With no tags, the color array from an earlier layout is kept; no op 0 is produced then,
		// so animate does not read it.
		if (colorBuf.length() > 0)
		{
			String[] colorArray = split(colorBuf.substring(0, colorBuf.length() - 1), ";");
			lineColors = new int[colorArray.length][3];
		
			for (int entry = 0; entry < colorArray.length; entry++)
			{
				// An entry "255,0,0" becomes {255, 0, 0}; components beyond the third are ignored.
				String[] components = split(colorArray[entry].substring(0, colorArray[entry].length()), ",");
			
				for (int component = 0; component < components.length; component++)
					if (component < 3)
					lineColors[entry][component] = Integer.parseInt(components[component]);
			}
		}
	}

	//lấy giá trị màu trong thẻ [Color:...] đầu tiên và ghi lại độ dài của thẻ.
	private static String detectColor(String s)
	{
		if (s != "" && s != null)
		{
			int start = s.indexOf("[Color:");
			
			if (start >= 0)
			{
				int end = s.indexOf("]", start + 7);
				
				if (end > 0)
				{
					String value = s.substring(start + 7, end);
					// The value is the text between the 7-character "[Color:" and the next "]".
					// For "[Color:255,0,0]Hi", "]" is at 14, so tagLength is 15 and the value is
					// "255,0,0".
					tagLength = end - start + 1;
					return value;
				}
			}
		}
		
		return null;
	}

	public static void update(int audioID)
	{
		scrollDone = false;
	
		// While the reveal is running (phase 0 or 1), a call only jumps to phase 2 to show
		// everything; the next call restarts the reveal and scrolls up two lines. audioID is not
		// read.
		if (phase < 2)
		phase = 2;
		else
		{
			
			phase = 0;
			clipWidth = 0;
		
			// With lineCount 5 and edgeMargin 2 the limit is -4 lineHeights: the offset goes 0,
			// -2, -4 lineHeights, and the next call sets scrollDone instead.
			if (scrollOffset > -(lineCount - edgeMargin + 1) * lineHeight)
				scrollOffset -= lineHeight << 1;
			else scrollDone = true;
		}
	}

	public static void animate(Graphics graphics)
	{
		lineX = (320 - maxLineWidth) / 2 - 5;
		lineY = 0;
		textIndex = 0;
		colorIndex = 0;
		graphics.setFont(font);
		graphics.setColor(255, 255, 255);
	
		// In phase 0 all drawing is clipped to a band that widens by 5 pixels per frame; after 64
		// frames (320 / 5) phase 1 begins. The clip is not restored here.
		if (phase == 0)
		{
	
			graphics.setClip(0, 240 - (GameConstants.lineHeight << 1) - 15, clipWidth, GameConstants.lineHeight);
		
			if ((clipWidth += 5) >= 320)
			{
	
				phase = 1;
				clipWidth = 0;
			}
		}
	
		// Op 0 takes the next color, op 1 draws the next text and moves lineX past it, op 2
		// returns to x 15 and moves down one lineHeight.
		for (int renderIndex = 0; renderIndex < lineOps.length; ++renderIndex)
		{
			if (renderIndex < lineOps.length)
			{
				switch (lineOps[renderIndex])
				{
					case 0:
					graphics.setColor(lineColors[colorIndex][0], lineColors[colorIndex][1], lineColors[colorIndex][2]);
					colorIndex += 1;
					break;
				
					case 1:
					graphics.drawString(lineTexts[textIndex], lineX, baseY + lineY + scrollOffset, Graphics.TOP | Graphics.LEFT);
					lineX += font.stringWidth(lineTexts[textIndex]);
					textIndex += 1;
					break;
				
					case 2:
					lineX = (320 - maxLineWidth) / 2 - 5;
					lineY += lineHeight;
				}
			}
		}
	
		// Phase 1 paints a dark box over the band one GameConstants.lineHeight lower and shrinks
		// it from the left by 5 pixels per frame; after 58 frames (290 / 5) phase 2 leaves all
		// text uncovered.
		if (phase == 1)
		{
		
			graphics.setColor(0x14110D);
		
			graphics.fillRect(15 + clipWidth, 240 - GameConstants.lineHeight - 15, 296 - clipWidth, GameConstants.lineHeight);
		
			if ((clipWidth += 5) >= 290)
			{

				phase = 2;
				clipWidth = 0;
			}
		}

	}

	private static String[] split(String source, String separator)
	{
		Vector parts = new Vector();
		int start = 0;
	
		// Collects the text between separators; the last piece is what follows the last separator,
		// or the whole string if none is found. For a one-character separator, start + 1 - length
		// equals start.
		for (int pos = source.indexOf(separator, start); pos < source.length() && pos != -1; pos = source.indexOf(separator, pos + separator.length()))
	{
		parts.addElement(source.substring(start, pos));
		start = pos + separator.length();
	}

		parts.addElement(source.substring(start + 1 - separator.length()));
		String[] result = new String[parts.size()];

		for (int k = 0; k < parts.size(); k++)
		result[k] = (String)parts.elementAt(k);

		return result;
	}
}
