package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

final class TextWrapper {

    // Breaks the text into lines no wider than width, at the last space that fits, or inside a
    // word that is wider than a line. The separator, unless empty, also ends a line.
    static Vector wrap(final String text, final Font font, final int width, final String separator) {
        final Vector lines = new Vector();
        final StringBuffer line = new StringBuffer();
        int lastSpace = -1;
        for (int i = 0; i < text.length(); i++) {
            // Tested before the character, so two separators in a row give an empty line.
            if (separator.length() > 0 && text.startsWith(separator, i)) {
                lines.addElement(line.toString());
                line.setLength(0);
                lastSpace = -1;
                // Minus one because the loop's i++ steps past the separator's last character.
                i += separator.length() - 1;
                continue;
            }
            final char c = text.charAt(i);
            if (c == ' ') {
                // Spaces at the start of a line are dropped.
                if (line.length() == 0) {
                    continue;
                }
                lastSpace = line.length();
            }
            line.append(c);
            if (font.stringWidth(line.toString()) > width) {
                final String s = line.toString();
                // With no space to cut at, only the last character moves down. If five characters
                // fit and a sixth is added, five stay and one carries over.
                final int cut = lastSpace > 0 ? lastSpace : s.length() - 1;
                lines.addElement(s.substring(0, cut));
                line.setLength(0);
                // trim drops the space the cut left at the front of the carried word.
                line.append(s.substring(cut).trim());
                lastSpace = -1;
            }
        }
        // Empty text gives an empty Vector.
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        return lines;
    }
}
