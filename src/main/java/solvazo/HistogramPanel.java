/*
 * Paints a faint grid and a graph of memory use, one pixel column per sample in the frame's memory
 * history. Each bar's height is the sample's ratio to the maximum heap in megabytes, scaled to the
 * panel's height.
 */
package solvazo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class HistogramPanel extends JPanel
{
	/**
	 * Maximum heap in megabytes, read on the first paint and kept after that.
	 */
	private long maxMemory = 0L;
	private int width = 0;
	private int height = 0;

	private MainFrame frame;

	HistogramPanel(MainFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public final Dimension getPreferredSize()
	{
		return new Dimension(112, 16);
	}

	@Override
	public final void paint(Graphics g)
	{
		super.paint(g);

		Dimension d = getSize();
		this.width = (d.width - 1);
		this.height = (d.height - 1);
		g.setColor(new Color(30, 30, 30, 50));
		g.drawRect(0, 1, this.width - 1, this.height - 2);

		// Vertical grid lines every 10 pixels and horizontal ones every 9, from pixel 1.
		for (int i = 0; i < this.width / 10; i++) {
			g.drawLine(i * 10, 1, i * 10, this.height);
		}
		for (int i = 0; i < this.height / 9; i++) {
			g.drawLine(0, i * 9 + 1, this.width, i * 9 + 1);
		}

		g.setColor(new Color(160, 10, 10, 50));
		if (this.maxMemory == 0L)
		{
			this.maxMemory = (Runtime.getRuntime().maxMemory() / 1024L / 1024L);
		}
		for (int i = 0; i < this.frame.memoryHistory.size(); i++)
		{
			// Example: height 15, sample 512 and maximum 1024 give 15 * 0.5 = 7.5, cut to 7
			// pixels.
			int memSlice = (int)(this.height * (this.frame.memoryHistory.get(i).floatValue() / this.maxMemory));
			// Samples past the panel width are drawn outside the visible area.
			g.drawLine(i, this.height, i, this.height - memSlice);
		}
	}
}
