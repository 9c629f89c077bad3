/*
 * Paints a preview of the current photo in a sequence, along with overlays for crop outlines,
 * selection markers, selected ranges and value curves across all photos. showPhoto stores the list
 * to show and the index, then queues a repaint. paintComponent calls draw, which first computes
 * the static image rectangle (imageWidth, imageHeight, marginX, marginY). Every later helper reads
 * those statics, so the layout step must run before any overlay is drawn. When there are no
 * photos, or the current photo has no values, a centered placeholder image is drawn instead and
 * the statics are zeroed.
 */
package solvazo.photo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import solvazo.DevelopSettingsTable;
import solvazo.SolvaZoApp2;
import solvazo.MainFrame;
import solvazo.Messages;

/**
 * Holds two lists. photos is the full list, used for the current index, the graph and range
 * positions. visiblePhotos is the set whose crop outlines are drawn, and a null or empty value
 * switches drawing to the placeholder.
 */
public final class PhotoPreviewPanel extends JPanel{
	PhotoList photos;
	PhotoList visiblePhotos;
	
	// Display
	private boolean showCropOutlines = true;
	/**
	 * When true, the scaled preview image and the reference area are drawn. When false, crop
	 * outlines get a faint fill instead.
	 */
	boolean cropShaded = true;
	private boolean showCurves = true;
	SolvaZoApp2 mainApp = null;
	
	// Global
	int currentIndex = 0;
	
	/**
	 * Width divided by height of the current photo, recomputed on every draw. Crop x values are
	 * multiplied by it so x and y share one unit, and they are divided by it again when drawn on
	 * screen.
	 */
	private double aspectRatio = 1.5;
	
	// Zooming
	double offsetX;
	double offsetY;
	double zoomX;
	double zoomY;

	// Global graphics
	public static int imageWidth = 0;
	public static int imageHeight = 0;
	public static int marginX = 0;
	public static int marginY = 0;
	
	/**
	 * Placeholder image and its height-to-width ratio, both set by the constructor and used by
	 * drawPlaceholder.
	 */
	private static BufferedImage previewImage = null;
	private static float imageAspect = 1f;
	
	/**
	 * Used when a photo reports a width or height below 5. draw saves the last sizes it used here,
	 * so a photo without dimensions keeps the previous aspect. The initial 3x2 gives an aspect of
	 * 1.5.
	 */
	private int fallbackWidth = 3;
	private int fallbackHeight = 2;
	
			
	/**
	 * Constructor
	 * @param photos
	 * @param mainApp
	 */
	public PhotoPreviewPanel(PhotoList photos, SolvaZoApp2 mainApp){
				
		this.photos = photos;
		this.mainApp = mainApp;
		
		resetView();
		
		addMouseListener (new PreviewMouseListener(this));
		addMouseMotionListener(new PreviewMouseMotionListener(this));
		
		//---------------------------
		// Load placeholder image
		//---------------------------
		previewImage = SolvaZoApp2.getPreviewImage();

		imageAspect = (float)previewImage.getHeight() / previewImage.getWidth();
	}
	
	
	public final void showPhoto(PhotoList photos, int index){
		
		// A null list or a negative index ignores the call and keeps the previous state.
		if(photos == null || index < 0) return;
		
		this.visiblePhotos = photos;
		// The repaint runs later on the event thread. If this method is called on that thread,
		// currentIndex below is already set when painting happens.
		SwingUtilities.invokeLater(new RepaintTask(this));

		currentIndex = index;
		if(currentIndex<0) currentIndex = 0;
	}
	
	
	/**
	 * Reset view
	 */
	public final void resetView(){
		offsetX = 0;
		offsetY = 0;
		zoomX = 1;
		zoomY = 1;
	}


	/**
	 * Calculate ratio
	 */
	@Override
	public final Dimension getPreferredSize(){
		
		Rectangle r = this.getBounds();
		// Preferred height is a fixed 3:2 of the current width, whatever the photo's aspect. For
		// example, a width of 600 gives a height of 400.
		return new Dimension(r.width, (int) (r.width/1.5));
	}
	
	
	/**
	 * Main paint method
	 */
	@Override
	public final void paintComponent(Graphics g){
		
		super.paintComponent(g);
		 
		// Refresh frame slider
		SolvaZoApp2.mainWindow.frameSlider.invalidate();
		// The frame slider is refreshed on every paint. This needs SolvaZoApp2.mainWindow to be
		// set.
		SolvaZoApp2.mainWindow.frameSlider.repaint();
		
		// Init
		Graphics2D g2 = (Graphics2D) g;
		Font oldFont = g2.getFont();
		if(g2 != null){
			
			// Draw
			g2.setFont(getFont().deriveFont(9.0f));
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			draw(g2);
		}
		// Restores the font that was replaced by the 9-point font above.
		g2.setFont(oldFont);
}
	
	
	/**
	 * Draw on graphics context
	 * @param g2
	 */
	private void draw(Graphics2D g2){

		// The placeholder is drawn when either list is null or empty.
		if(photos == null || visiblePhotos == null || photos.size()<=0 || visiblePhotos.size()<=0){
			drawPlaceholder(g2);
			return;
		}
		
		// Get current photo
		if(currentIndex >= photos.size()){
			// Clamps the stored field itself, so the marker and time label below use the clamped
			// index too.
			currentIndex = photos.size()-1;
		}
		PhotoSettings photo = photos.getPhoto(currentIndex);

		// Check variables
		if(photo == null || photo.getValueCount() <= 0){
			drawPlaceholder(g2);
			return;
		}
		
		int previewWidth = photo.getWidth();
		int previewHeight = photo.getHeight();
		
		if(previewWidth<5) previewWidth = fallbackWidth;
		if(previewHeight<5) previewHeight = fallbackHeight;
		
		// For example, 6000x4000 gives 1.5. With the 3x2 fallback it also gives 1.5.
		aspectRatio = ((float)previewWidth / (float)previewHeight );
		imageWidth = getSize().width;
		imageHeight = getSize().height;

		//---------------------------
		// Center image
		//---------------------------
		int verticalBorder = 5;
		int horizontalBorder = 5;
		// The 5-pixel border is applied on both sides, so 10 pixels in total come off each axis.
		horizontalBorder = horizontalBorder*2;
		verticalBorder = verticalBorder*2;
		
		// Height-limited case. Example: a panel of 800x400 with aspect 1.5 gives 790 > 390*1.5 =
		// 585, so the image is 585x390, marginX = (800-10-585)/2+5 = 107 and marginY = 5.
		if((imageWidth-horizontalBorder)>(imageHeight-verticalBorder)*aspectRatio){
			
			imageWidth = (int)((imageHeight-verticalBorder)*aspectRatio);
			imageHeight = imageHeight - verticalBorder;
			
			marginX = (getSize().width-horizontalBorder-imageWidth)/2+horizontalBorder/2;
			marginY = 5;
		}
		else{
			
			// Width-limited case. Example: a panel of 600x600 with aspect 1.5 gives an image of
			// 590x393, marginY = (600-10-393)/2+5 = 103 and marginX = 5.
			imageHeight = (int)((imageWidth-horizontalBorder)/aspectRatio);
			imageWidth = imageWidth - horizontalBorder;
			
			marginY = (getSize().height-verticalBorder-imageHeight)/2+verticalBorder/2;	
			marginX = 5;
		}

		// Resets any XOR mode so the following drawing overwrites pixels.
		g2.setPaintMode();

		// Draw preview image
		if(cropShaded){
			
			
			//---------------------------
			// Load preview if missing
			//---------------------------
			if(!photo.hasPreview()){
				// Loads the preview on the spot at the app's preview size, then requests another
				// paint so the loaded image is shown again.
				photo.loadPreview(SolvaZoApp2.previewWidth, SolvaZoApp2.previewHeight, false);
				this.repaint();
			}
			
			// The preview is rescaled to the computed rectangle on every paint.
			BufferedImage img = PhotoSettings.scaleImage(photo.getPreview(), imageWidth, imageHeight, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			

			
			g2.setColor(new Color(50,50,50));

			
			// The dark fill runs from the panel origin to the image rectangle plus a margin on the
			// far side.
			g2.fillRect(0, 0, imageWidth + marginX*2, imageHeight + marginY*2);
			

			// The panel background color fills any transparent pixels of the preview.
			g2.drawImage(img, marginX, marginY, this.getBackground(), this);
			
			g2.setStroke(new BasicStroke (4));
			
			// Draw reference area
			if(photo.getReferenceArea().isActive()){
				g2.setColor(new Color(255, 150, 150, 150));
			}
			else{
				g2.setColor(new Color(150, 255, 150, 150));
			}
			
			// Reference area edges are fractions of the image, scaled to the image rectangle and
			// offset by the margins. For example, a left of 0.25 on a 585-pixel width gives 146 +
			// marginX.
			g2.drawRect((int)(imageWidth*photo.getReferenceArea().getLeft()) + marginX,
						(int)(imageHeight*photo.getReferenceArea().getTop())+marginY,
						(int)(imageWidth*(photo.getReferenceArea().getRight()-photo.getReferenceArea().getLeft())),
						(int)(imageHeight*(photo.getReferenceArea().getBottom()-photo.getReferenceArea().getTop())));
			g2.setStroke(new BasicStroke (1));
		}
		
		
		//---------------------------------
		// Draw zoom indicator
		//---------------------------------		
		if(SolvaZoApp2.mainWindow.isRangeSelected()){
			
			//GUI backup
			Font originalFont = g2.getFont();
			
			g2.setFont(getFont().deriveFont(Font.BOLD, 30));
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(new Color(50,50,50, 100));
			// The text is drawn twice, one pixel apart, so the grey copy acts as a shadow.
			g2.drawString("ZOOM",marginX + 29,
					 marginY + 29);
			g2.setColor(new Color(200,100,100, 100));
			g2.drawString("ZOOM",marginX + 30,
										 marginY + 30);
			
			// GUI restore
			g2.setFont(originalFont);
		}
		
		
		//---------------------------------
		// Get graph value and selection
		//---------------------------------
		PhotoList values = new PhotoList();
		int[] selectedCells = SolvaZoApp2.mainWindow.getPhotoTable().getSelectedRows();
		
		// In range mode with at least two rows selected, the graph covers only those photos. In
		// every other case it covers all photos, and the marker uses the table model's row
		// indices.
		if(selectedCells.length >= 2 && SolvaZoApp2.mainWindow.isRangeSelected()){

			// Update graph sidebar with selected cells
			for(int i=0; i<selectedCells.length; i++){
				values.add(photos.getPhoto(selectedCells[i]));
			}
			
		}
		// Otherwise use all photos
		else{
			values = photos;
			selectedCells = SolvaZoApp2.mainWindow.getPhotoTableModel().getRowIndices();
		}
		//-------------------------------
		// Draw crop outlines if set
		//-------------------------------
		drawCropOutlines(photo, g2 );
		
		// Draw selection
		drawSelectionMarker(g2, selectedCells);
		
		// Draw selected ranges
		drawSelectionRanges(g2, SolvaZoApp2.mainWindow.getPhotoTable().getSelectedRows());
		
		//---------------------------------
		// Draw graph
		//---------------------------------
		drawGraph(g2, values);
				
		//---------------------------------
		// Display info
		//---------------------------------
		{
			if(currentIndex >= 0){
				String textTime = getActualTimeString(currentIndex);
				String textIndex = "("+currentIndex+")";
				
				FontMetrics fontMetrics = g2.getFontMetrics();
				int timeWidth = fontMetrics.stringWidth(textTime);
				int indexWidth = fontMetrics.stringWidth(textIndex);
				// The time label's right edge sits 30 pixels left of the image's right edge. The
				// index label is right-aligned to that edge, and both are 7 pixels above the
				// bottom.
				drawShadowedText(g2, textTime, marginX + imageWidth - timeWidth -30, marginY + imageHeight -7, Color.LIGHT_GRAY); 
				drawShadowedText(g2, textIndex, marginX + (imageWidth-indexWidth), marginY + imageHeight -7, Color.LIGHT_GRAY);
			}
		}
				
		// Remember used values
		fallbackWidth = previewWidth;
		fallbackHeight = previewHeight;
	}
	
	
	/**
	 * Show placeholder image
	 * @param g2
	 */
	private final void drawPlaceholder(Graphics2D g2){

		// Zeroing the layout keeps other readers of these statics from using a stale image
		// rectangle.
		imageWidth = 0;
		imageHeight = 0;
		marginX = 0;
		marginY = 0;
		
		int windowWidth = getSize().width-1;
		int windowHeight = getSize().height-1;
		
		
		int width = previewImage.getWidth();	
		int height = previewImage.getHeight();

		// Fits the placeholder within 80% of the window, width first and then height. Example: a
		// 1000x500 image (aspect 0.5) in an 800-wide window is reduced to 640x320.
		if(width > (windowWidth)-windowWidth * 0.2f){
			width = windowWidth - (int)(windowWidth * 0.2f);
			height = (int)(width * imageAspect);
		}
		if(height > (windowHeight)-windowHeight * 0.2f){
			height = windowHeight - (int)(windowHeight * 0.2f);
			width = (int)(height / imageAspect);
		}

		if(previewImage != null){
			// Draw placeholder image in the center
			g2.drawImage(previewImage, windowWidth/2-width/2+1, windowHeight/2-height/2+1, width, height, PhotoPreviewPanel.this);
		}
	}
	
	
	/**
	 * Draw crop outlines at preview panel
	 * @param photoSettings
	 */
	private final void drawCropOutlines(PhotoSettings photoSettings, Graphics2D g2 ){

		// Starts at the maximum and is lowered for each visible photo, giving the smallest crop
		// size in pixels.
		int maximalPreviewWidth = Integer.MAX_VALUE;
		int maximalPreviewHeight = Integer.MAX_VALUE;

		if(visiblePhotos == null) return;
		
		for(int i=0; i<visiblePhotos.size(); i++){
			
			PhotoSettings s = visiblePhotos.getPhoto(i);

			// Get crop
			double cropAngleDegree = 0;
			// Values are cast to Double, so a stored value of another type throws
			// ClassCastException.
			Double cropAngleObject = ((Double)s.getValue("CropAngle"));
			if(cropAngleObject != null) cropAngleDegree = cropAngleObject;

			// Calculate crop
			// (horizontal values are scaled by the aspect ratio)
			double cropLeft = 0;
			Double cropLeftObject = ((Double)s.getValue("CropLeft"));
			// Example: CropLeft 0.1 with aspect 1.5 becomes 0.15. A missing CropRight defaults to
			// aspectRatio, which is the full width.
			if(cropLeftObject != null) cropLeft = cropLeftObject*aspectRatio;
			
			double cropTop = 0;
			Double cropTopObject = ((Double)s.getValue("CropTop"));
			if(cropTopObject != null) cropTop = cropTopObject;
			
			double cropRight = aspectRatio;
			Double cropRightObject = ((Double)s.getValue("CropRight"));
			if(cropRightObject != null) cropRight = cropRightObject*aspectRatio; 
			
			double cropBottom = 1;
			Double cropBottomObject = ((Double)s.getValue("CropBottom"));
			if(cropBottomObject != null) cropBottom = cropBottomObject;

			// Rotation center coordinates.
			double centerX = cropLeft + (cropRight - cropLeft) / 2;
			double centerY = cropTop + (cropBottom - cropTop) / 2;

			// Rotation point.
			Point2D.Double rp = new Point2D.Double(cropLeft, cropTop);

			// Create transformation.
			// Rotating the top-left corner by the negative crop angle about the crop center gives
			// the unrotated corner. The right and bottom edges are then mirrored through the
			// center, so the box stays centered on the same point.
			AffineTransform transform = AffineTransform.getRotateInstance(-Math.toRadians(cropAngleDegree), centerX, centerY);
			// Get original rectangle coordinates after rotation.
			Point2D rpr = transform.transform(rp, null);

			// Original rect coords.
			double newLeft = rpr.getX();
			double newTop = rpr.getY();
			double newRight = newLeft + ((centerX - newLeft) * 2);
			double newBottom = newTop + ((centerY - newTop) * 2);
 
			// Unrotate
			CropMath.CropQuad orig = new CropMath.CropQuad(newLeft, newTop, newRight, newBottom, centerX, centerY);
			
			// Update maximal values
			if((int)(Math.round((orig.width)*photoSettings.getWidth()/this.aspectRatio))<maximalPreviewWidth) maximalPreviewWidth = (int)(Math.round((orig.width)*photoSettings.getWidth()/this.aspectRatio));
			if((int)(Math.round((orig.height)*photoSettings.getHeight()))<maximalPreviewHeight) maximalPreviewHeight = (int)(Math.round((orig.height)*photoSettings.getHeight()));
 			
			//-----------------------------
			// Get points (rotate back)
			//-----------------------------
			// Rotate

			Point2D.Double tl = new Point2D.Double(orig.left, orig.top);
			Point2D.Double tr = new Point2D.Double(orig.topRightX,orig.topRightY);
			Point2D.Double br = new Point2D.Double(orig.right, orig.bottom);
			Point2D.Double bl = new Point2D.Double(orig.bottomLeftX, orig.bottomLeftY);

			// Rotating by the positive angle about the same center puts the corners back where
			// they appear on screen.
			AffineTransform t = AffineTransform.getRotateInstance(Math.toRadians(cropAngleDegree), orig.centerX, orig.centerY);
			
			Point2D p1 = t.transform(tl, null);
			Point2D p2 = t.transform(bl, null);
			Point2D p3 = t.transform(tr, null);
			Point2D p4 = t.transform(br, null);
			// The corners are passed as top-left, bottom-right, center, bottom-left, top-right.
			CropMath.CropQuad  rotatedQuad = new CropMath.CropQuad(p1.getX(), p1.getY(), p4.getX(), p4.getY(), orig.centerX, orig.centerY, p2.getX(), p2.getY(), p3.getX(), p3.getY());
			
			// Display
			if(this.showCropOutlines){
				// With one photo the outline is fairly opaque. With several, a low alpha lets
				// overlapping outlines add up to darker lines.
				if(visiblePhotos.size() < 2)
					g2.setColor(new Color(255,128,50, 150));
				else g2.setColor(new Color(255,128,50, 20));
				
				g2.setStroke(new BasicStroke (2));

				// Edges run top-left, bottom-left, bottom-right, top-right and back. Each x is
				// divided by aspectRatio before scaling to image pixels.
				g2.drawLine((int)(rotatedQuad.left*this.imageWidth/this.aspectRatio)+marginX, (int)(rotatedQuad.top*imageHeight+marginY), (int)(rotatedQuad.bottomLeftX*this.imageWidth/this.aspectRatio)+marginX, (int)(rotatedQuad.bottomLeftY*imageHeight+marginY));
				g2.drawLine((int)(rotatedQuad.bottomLeftX*this.imageWidth/this.aspectRatio)+marginX, (int)(rotatedQuad.bottomLeftY*imageHeight+marginY), (int)(rotatedQuad.right*this.imageWidth/this.aspectRatio)+marginX, (int)(rotatedQuad.bottom*imageHeight+marginY));
				g2.drawLine((int)(rotatedQuad.right*this.imageWidth/this.aspectRatio)+marginX, (int)(rotatedQuad.bottom*imageHeight+marginY), (int)(rotatedQuad.topRightX*this.imageWidth/this.aspectRatio)+marginX, (int)(rotatedQuad.topRightY*imageHeight+marginY));
				g2.drawLine((int)(rotatedQuad.topRightX*this.imageWidth/this.aspectRatio)+marginX, (int)(rotatedQuad.topRightY*imageHeight+marginY), (int)(rotatedQuad.left*this.imageWidth/this.aspectRatio)+marginX, (int)(rotatedQuad.top*imageHeight+marginY));

				if(!this.cropShaded){
					g2.setColor(new Color(80,80,80, 3));
					int[] xs = new int[]{(int)(rotatedQuad.left*this.imageWidth/this.aspectRatio+marginX), (int)(rotatedQuad.bottomLeftX*this.imageWidth/this.aspectRatio+marginX), (int)(rotatedQuad.right*this.imageWidth/this.aspectRatio+marginX), (int)(rotatedQuad.topRightX*this.imageWidth/this.aspectRatio+marginX)};
					int[] ys = new int[]{(int)(rotatedQuad.top*imageHeight+marginY), (int)(rotatedQuad.bottomLeftY*imageHeight+marginY), (int)(rotatedQuad.bottom*imageHeight+marginY), (int)(rotatedQuad.topRightY*imageHeight+marginY)};
					g2.fillPolygon(xs, ys, 4);
				}
			}
		}
		
		g2.setColor(Color.GRAY);

		
		// Display hints
		if(!photoSettings.hasPreview() || photoSettings.getPreview().getWidth() <= 5){
			g2.setColor(Color.LIGHT_GRAY);
			g2.drawString(Messages.translate("NO.PREVIEW.FOUND"), 10, 25);
			
			String filePath = null;
			if(photos != null && photos.size() > 0)
				filePath = SolvaZoApp2.getCurrentDirectory()+File.separator + photos.getPhoto(currentIndex).getFileName();

			// DNG files get metadata-update hints, and other files get conversion hints.
			if(filePath.toLowerCase().endsWith(".dng")){
				g2.drawString(Messages.translate("TRY.METADATA.UPDATE.DNG.PREVIEWS"), 10, 50);
				g2.drawString(Messages.translate("TRY.METADATA.UPDATE.DNG.PREVIEWS2"), 10, 65);
			}
			else{
				g2.drawString(Messages.translate("TRY.TO.CONVERT.THE.FILES"), 10, 50);
				g2.drawString(Messages.translate("TRY.TO.CONVERT.THE.FILES2"), 10, 65);
				g2.drawString(Messages.translate("TRY.TO.CONVERT.THE.FILES3"), 10, 80);
			}
			
			g2.drawString(Messages.translate("DO.THAT.ON.UNEDITED.PHOTOS"), 10, 105);
		}
		else{
			if(showCropOutlines){
				// Badges appear only when the smallest crop is at least 10x10 pixels. Each badge
				// turns green when the smallest crop reaches that badge's width and height, and
				// dark red otherwise. The badges are 22x14 and placed 25 pixels apart from the
				// image's right edge.
				if(maximalPreviewWidth >= 10 && maximalPreviewHeight >= 10){

					g2.setStroke(	new BasicStroke (1));
					g2.setColor(new Color(100, 100, 100, 128));
					g2.fillRect(marginX + imageWidth - 100, marginY +4, 22, 14);
					if(maximalPreviewWidth >= 1280 && maximalPreviewHeight >= 720) g2.setColor(MainFrame.colorGreen);
					else g2.setColor(MainFrame.colorDarkRed);
					g2.drawString("720", marginX + imageWidth - 100 +4, marginY +14);
						
					
					g2.setStroke(	new BasicStroke (1));

					g2.setColor(new Color(100, 100, 100, 128));
					g2.fillRect(marginX + imageWidth - 75, marginY +4, 22, 14);
					if(maximalPreviewWidth >= 1920 && maximalPreviewHeight >= 1080) g2.setColor(MainFrame.colorGreen);
					else g2.setColor(MainFrame.colorDarkRed);
					g2.drawString("1080", marginX + imageWidth - 75+1, marginY +14);
					
					
					g2.setStroke(	new BasicStroke (1));

					g2.setColor(new Color(100, 100, 100, 128));
					g2.fillRect(marginX + imageWidth - 50, marginY +4, 22, 14);
					if(maximalPreviewWidth >= 2880 && maximalPreviewHeight >= 1620) g2.setColor(MainFrame.colorGreen);
					else g2.setColor(MainFrame.colorDarkRed);
					g2.drawString("3K", marginX + imageWidth - 50+6, marginY +14);
					
					
					g2.setStroke(	new BasicStroke (1));

					g2.setColor(new Color(100, 100, 100, 128));
					g2.fillRect(marginX + imageWidth - 25, marginY +4, 22, 14);
					if(maximalPreviewWidth >= 4096 && maximalPreviewHeight >= 2304) g2.setColor(MainFrame.colorGreen);
					else g2.setColor(MainFrame.colorDarkRed);
					g2.drawString("4K", marginX + imageWidth - 25+6, marginY +14);

				}
			}
		}
	}

	
	/**
	 * Show text at position, displayed in given color, but with darker outline so it is visible also on lighter backgrounds
	 * @param g
	 * @param text
	 * @param x
	 * @param y
	 * @param fc
	 */
	private static void drawShadowedText(Graphics2D g, String text, int x, int y, Color fc) {
		// The caller's color is restored at the end.
		final Color c = g.getColor();
		
		g.setColor(Color.DARK_GRAY);
		// The dark copy is offset one pixel down and to the right, behind the real text.
		g.drawString(text, x + 1, y + 1);
		
		g.setColor(fc);
		g.drawString(text, x, y);
		
		g.setColor(c);
	}

	
	/**
	 * Show marker at timeline below graph
	 * @param g
	 * @param selectedRows 
	 */
	private void drawSelectionMarker(Graphics2D g, int[] selectedRows){
		
		int index = currentIndex;
		
		//------------------------------------------------------
		// Find linear index of item, if selection is displayed
		//------------------------------------------------------
		if(selectedRows.length<photos.size()){
			for(int i=0; i<selectedRows.length; i++){
				if(index == selectedRows[i]){
					index = i;
					break;
				}
				if(i == selectedRows.length-1) return;
			}
		}

		if(index < 0) return;
		
		if(SolvaZoApp2.mainWindow.isRangeSelected()) g.setColor(new Color(200,100,100, 100));
		else g.setColor(new Color(200,200,200, 100));

		float dash[] = { 5.0f, 10.0f };
		
		// Dashed stroke of 5 pixels on and 10 off.
		g.setStroke(new BasicStroke(3.0f, 
		                                    BasicStroke.CAP_SQUARE,
		                                    BasicStroke.JOIN_MITER,
		                                    5.0f, dash, 5.0f));
		int x = 1;

		if(selectedRows.length > 1){
			// Example: imageWidth 585, index 1 and three rows gives x = 292. With one row or none,
			// x stays 1.
			x = (imageWidth * index) / (selectedRows.length-1);
		}
		g.drawLine(marginX + x, marginY, marginX + x, imageHeight + marginY);
		
		g.setPaintMode();
		// Leaves a solid 3-pixel stroke in place for later drawing.
		g.setStroke(new BasicStroke (3));
	}

	
	/**
	 * Show gray range which is currently selected in the preview grid
	 * @param g
	 * @param rows
	 */
	private void drawSelectionRanges(Graphics2D g, int[] rows){
		
		// Fewer than two rows shows no range.
		if(rows.length <= 1) return;
		g.setStroke(new BasicStroke (1));
		
		int minSelectedIndex = rows[0];
		int maxSelectedIndex = rows[0];

		// Splits the rows into consecutive runs, and each run ends where the next row is not one
		// more than the last. Example: {2,3,4,8,9} gives the runs 2–4 and 8–9.
		for(int i=0; i < rows.length-1; i++){
			
			if(rows[i+1] != maxSelectedIndex+1){
				drawRangeHighlight(minSelectedIndex, maxSelectedIndex, g);	
				
				maxSelectedIndex = rows[i+1];
				minSelectedIndex = rows[i+1];
			}
			else maxSelectedIndex = rows[i+1];
		}
		// Draws the last run, which the loop never closes.
		drawRangeHighlight(minSelectedIndex, maxSelectedIndex, g);
	}
	
	
	/**
	 * Highlight single range
	 * @param minSelectedIndex
	 * @param maxSelectedIndex
	 * @param g
	 */
	private void drawRangeHighlight(int minSelectedIndex, int maxSelectedIndex, Graphics2D g){

		// Positions are scaled over the full photo list, not over the selection. Example: 11
		// photos with imageWidth 500 puts index 2 at 100 + marginX.
		int x1 = (imageWidth * minSelectedIndex)/(photos.size()-1) + marginX;
		int x2 = (imageWidth * maxSelectedIndex)/(photos.size()-1) + marginX;
		
		// A single-row run has no width, so nothing is drawn.
		if(x1==x2) return;
		
		if(SolvaZoApp2.mainWindow.isRangeSelected()) g.setColor(new Color(200,100,100, 30));
		else g.setColor(new Color(150, 150, 150, 50));
		
		g.fillRect(x1, marginY, x2-x1, imageHeight);

		if(SolvaZoApp2.mainWindow.isRangeSelected()) g.setColor(new Color(200,100,100, 70));
		else g.setColor(new Color(150, 150, 150, 70));
		g.drawRect(x1, marginY, x2-x1, imageHeight);
	}
	
	
	/**
	 * Draw graph
	 * @param g
	 * @param values
	 */
	private void drawGraph(Graphics2D g, PhotoList values){
		
		if(showCurves == false) return;
		
		g.setPaintMode();
		g.setStroke(new BasicStroke (3));
		// A value of -1 means there is no previous point yet, so no segment is drawn.
		int x = -1;
		int y = -1;
		int lastX = -1;
		int lastY = -1;
		
		//---------------------------------
		// Draw mean curve
		//---------------------------------
		g.setColor(MainFrame.colorBlue);
		
		for(int i=0; i<values.size(); i++){
			if(values.getPhoto(i)==null) continue;
			// Spreads the points from 0 to the image width. Float division keeps the spacing even.
			x = (int)((float)PhotoPreviewPanel.imageWidth * i / (values.size()-1));
			
			if(values.getPhoto(i).getMeanBrightness() != null){
				// Mean brightness is a fraction, with 1 at the top. Example: 0.4 on a height of
				// 390 gives y = 234.
				y = PhotoPreviewPanel.imageHeight - (int)(PhotoPreviewPanel.imageHeight * values.getPhoto(i).getMeanBrightness());				

				if(lastX >=0 && lastY >=0) g.drawLine(lastX + PhotoPreviewPanel.marginX, lastY + PhotoPreviewPanel.marginY, x + PhotoPreviewPanel.marginX, y + PhotoPreviewPanel.marginY);
				
				lastY = y;
			}
			
			// Update last x even without a value
			lastX = x;
		}
		
		//---------------------------------
		// Deflicker
		//---------------------------------
		if(SolvaZoApp2.mainWindow.isDeflickerSelected()){
			g.setColor(MainFrame.colorGreen);
			lastX = -1;
			lastY = -1;
			
			for(int i=0; i<values.size(); i++){
				// Photos without an offset are skipped entirely, so the line bridges the gap. The
				// offset uses the same 0-to-1 scale as brightness.
				if(values.getPhoto(i)==null || values.getPhoto(i).getExposureOffset()==null) continue;
				x = (int)((float)PhotoPreviewPanel.imageWidth * i / (values.size()-1));
			
				y = PhotoPreviewPanel.imageHeight - (int)(PhotoPreviewPanel.imageHeight * (values.getPhoto(i).getExposureOffset()));				

				if(lastX >=0 && lastY >=0) g.drawLine(lastX + PhotoPreviewPanel.marginX, lastY + PhotoPreviewPanel.marginY, x + PhotoPreviewPanel.marginX, y + PhotoPreviewPanel.marginY);
				
				// UPdate last vars
				lastX = x;
				lastY = y;
			}
		}
	
		//---------------------------------
		// Draw general lines
		//---------------------------------

		// Get parameter
		int parameter = SolvaZoApp2.mainWindow.getSelectedParameterIndex();
		Object[] selectedParameter = SolvaZoApp2.mainWindow.getSelectedParameter();

		// Min and max come from the selected parameter's row and set the vertical scale of this
		// curve.
		double min = (double) selectedParameter[DevelopSettingsTable.minColumn];
		double max = (double) selectedParameter[DevelopSettingsTable.maxColumn];
		double range = max-min;

		g.setColor( (Color) selectedParameter[DevelopSettingsTable.colorColumn]);
			
		lastX = -1;
		lastY = -1;
		
		// Show font
		Color tempColor = g.getColor();
		// The max label goes at the top and the min label at the bottom, both truncated to int.
		drawShadowedText(g, (int)max+"", marginX + 10, marginY +15, tempColor);
		drawShadowedText(g, (int)min+"",marginX + 10, marginY + imageHeight -7, tempColor);
		g.setStroke(new BasicStroke (2.5f));
		
		//---------------------------------
		// Draw values
		//---------------------------------
		for(int i=0; i<values.size(); i++){
			Double luminance = null;
			PhotoSettings f = values.getPhoto(i);
			if(f != null){
				Object v = values.getPhoto(i).getValueAt(parameter);
				// Only Double and Integer values are plotted. Anything else counts as missing.
				if(v instanceof Double) luminance = (Double) v;
				if(v instanceof Integer) luminance = (double)(int) v;
			}
			
			x = (int)((float)PhotoPreviewPanel.imageWidth * i / (values.size()-1));
			// A missing value sits on the bottom edge with no segment drawn to it, but the next
			// segment starts from there. Example: min -100, max 100 and value 50 on a height of
			// 390 gives y = 98.
			if(luminance == null) y = PhotoPreviewPanel.imageHeight;
			else y = PhotoPreviewPanel.imageHeight - (int)(PhotoPreviewPanel.imageHeight * (luminance-min)/range);				

			// Avoid errors
			if(luminance != null && lastX >=0 && lastY >=0){
				g.drawLine(marginX + lastX, marginY + lastY, marginX + x, marginY + y);
			}
			
			//---------------------------------
			// Show colored rating marker
			//---------------------------------
			if(f != null && f.hasRating()){
				Polygon poly = new Polygon(new int[]{marginX + x, marginX + x+6, marginX + x, marginX + x-6, marginX + x},
										   new int[]{marginY + y-6, marginY + y, marginY + y+6, marginY + y, marginY + y-6}, 5);
				Polygon polyOrange = new Polygon(new int[]{marginX + x-8, marginX + x, marginX + x-8, marginX + x-8},
						   					   new int[]{marginY + y-8, marginY + y, marginY + y+8, marginY + y-8}, 4);
				Polygon polyOrange2 = new Polygon(new int[]{marginX + x+8, marginX + x+8, marginX + x, marginX + x+8},
										   new int[]{marginY + y-8, marginY + y+8, marginY + y, marginY + y-8}, 4);
				Polygon polyGreen = new Polygon(new int[]{marginX + x-4, marginX + x+4, marginX + x+4, marginX + x-4, marginX + x-4},
										   		new int[]{marginY + y-4, marginY + y-4, marginY + y+4, marginY + y+4, marginY + y-4}, 5);
				Polygon polyPurple = new Polygon(new int[]{marginX + x-6, marginX + x+6, marginX + x, marginX + x-6},
												new int[]{marginY + y-6, marginY + y-6, marginY + y, marginY + y-6}, 4);
				
				// The stroke and color are saved so the curve resumes in its own style after the
				// marker.
				Stroke strokeOld = g.getStroke();
				Color outlineColor = g.getColor();
				g.setStroke(new BasicStroke (1));
				
				// Star
				if(f.getRating()==2){
					g.setColor(SolvaZoApp2.colorOrange);
					g.fillPolygon(polyOrange);
					
					g.setColor(new Color(50,50,50));
					g.drawPolygon(polyOrange);
				}
				else if(f.getRating()==3){
					g.setColor(SolvaZoApp2.colorOrange);
					g.fillPolygon(polyOrange2);
					
					g.setColor(new Color(50,50,50));
					g.drawPolygon(polyOrange2);
				}
				else if(f.getRating()==4){
					g.setColor(SolvaZoApp2.colorGreen);
					g.fillPolygon(polyGreen);
					
					g.setColor(new Color(50,50,50));
					g.drawPolygon(polyGreen);
				}
				else if(f.getRating()==5){
					g.setColor(SolvaZoApp2.colorPurple);
					g.fillPolygon(polyPurple);
					
					g.setColor(new Color(50,50,50));
					g.drawPolygon(polyPurple);
				}
				
				else{
					// Diamond
					g.setColor(SolvaZoApp2.colorBlue);
					g.fillPolygon(poly);
	
					g.setColor(new Color(50,50,50));
					g.drawPolygon(poly);
				}
	
				g.setStroke(strokeOld);
				g.setColor(outlineColor);
			}
			
			lastX = x;
			lastY = y;
		}
		
		//---------------------------------
		// Draw pending exposure curve
		//---------------------------------
		if(SolvaZoApp2.mainWindow.isDeflickerSelected()){
			g.setColor(MainFrame.colorRed);
			lastX = -1;
			lastY = -1;
			
			for(int i=0; i<values.size(); i++){
				Double luminanceCorrection = null;
				PhotoSettings photo = values.getPhoto(i);
				if(photo != null) luminanceCorrection = values.getPhoto(i).getPendingExposure();
								
				if(luminanceCorrection == null) luminanceCorrection = 0.0;
				
				x = (int)((float)PhotoPreviewPanel.imageWidth * i / (values.size()-1));

				if(SolvaZoApp2.isLr4()) y = PhotoPreviewPanel.imageHeight - (int)(PhotoPreviewPanel.imageHeight * ((luminanceCorrection+5)/10));					
				else y = PhotoPreviewPanel.imageHeight - (int)(PhotoPreviewPanel.imageHeight * ((luminanceCorrection+4)/8));					
	
				if(lastX >=0 && lastY >=0) g.drawLine(PhotoPreviewPanel.marginX + lastX, PhotoPreviewPanel.marginY + lastY, PhotoPreviewPanel.marginX + x, PhotoPreviewPanel.marginY + y);
			
				lastX = x;
				lastY = y;
			}
		}
		
		// Reset renderer
		g.setStroke(new BasicStroke (1));
	}
	
	
	/**
	 * Get time in seconds:frame format
	 * @param index
	 * @return
	 */
	private String getActualTimeString(int index){
		
		String secondsString = "0";
		String framesString = "0";
		if(index >= 0){
		
			// Example: at 25 fps, index 63 gives "02:13". Seconds of 100 or more show three
			// digits.
			int seconds = index/SolvaZoApp2.playbackFps;
			int frames = index%SolvaZoApp2.playbackFps;
			
			secondsString = seconds+"";
			if(secondsString.length()==1) secondsString = "0"+secondsString;
			framesString = frames+"";
			if(framesString.length()==1) framesString = "0"+framesString;
		}
		return secondsString+":"+framesString;
	}

	
	/**
	 * Clear visible photos and fallback size
	 */
	public final void reset(){
		// After this, the next draw shows the placeholder until showPhoto is called again.
		visiblePhotos = null;
		fallbackWidth = 3;
		fallbackHeight = 2;
	}

	
	/**
	 * Turn on and off outlines
	 * @param showCropOutlines
	 */
	public final void setShowCropOutlines(boolean showCropOutlines){
		// These setters store a flag only and request no repaint.
		this.showCropOutlines = showCropOutlines;
	}

	public final void setCropShaded(boolean cropShaded){
		this.cropShaded = cropShaded;
	}

	public static void initStatics() {
		
	}

	public final void setShowCurves(boolean showCurves){
		this.showCurves = showCurves;
	}
}
