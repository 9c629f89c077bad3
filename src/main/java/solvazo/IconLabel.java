/*
 * Builds a small grey label that paints its text centred over its icon in a 9-point font, capped
 * at 60 by 40 pixels.
 */
package solvazo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class IconLabel extends JLabel {

  public IconLabel(String name, ImageIcon icon) {
    super(name);
    this.setIcon(icon);
    this.setVerticalTextPosition(JLabel.CENTER);
    this.setHorizontalTextPosition(JLabel.CENTER);
    this.setMaximumSize(new Dimension(60, 40));
    this.setForeground(new Color(120, 120, 120));
    this.setFont(this.getFont().deriveFont(9.0f));
    // A BorderLayout is needed so that the strut below can be placed on the west edge; JLabel
    // still paints its own text and icon.
    this.setLayout(new BorderLayout());

    // make some space between the image and the border
    add(Box.createHorizontalStrut(10), BorderLayout.WEST);
  }
}
