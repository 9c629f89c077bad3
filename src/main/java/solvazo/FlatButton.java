/*
 * A button with a dark grey background, an empty border of 5, 3, 4 and 4 pixels (top, left,
 * bottom, right) and a 15-pixel icon-text gap.
 */
package solvazo;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public final class FlatButton extends JButton {
    public FlatButton() {
        this.setBorder(BorderFactory.createEmptyBorder(5, 3, 4, 4));
        this.setIconTextGap(15);
        this.setBackground(new Color(40, 40, 40));
    }
}
