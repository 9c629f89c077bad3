package solvazo.photo;

/**
 * Geometry of the crop outlines drawn on the preview.
 */
final class CropMath
{
	/**
	 * A crop box as four corners, in units where x is scaled by the aspect ratio and y runs 0..1.
	 */
	static final class CropQuad
	{
		public double left, top, right, bottom;
		public double centerX, centerY;
		public double width, height;
		public double bottomLeftX, bottomLeftY;
		public double topRightX, topRightY;

		/**
		 * The unrotated box.
		 */
		CropQuad(double left, double top, double right, double bottom, double centerX, double centerY)
		{
			this(left, top, right, bottom, centerX, centerY, left, bottom, right, top);
		}

		/**
		 * A box given by its four corners: top left, bottom right, bottom left and top right.
		 */
		CropQuad(double left, double top, double right, double bottom, double centerX, double centerY,
				double bottomLeftX, double bottomLeftY, double topRightX, double topRightY)
		{
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.centerX = centerX;
			this.centerY = centerY;
			this.bottomLeftX = bottomLeftX;
			this.bottomLeftY = bottomLeftY;
			this.topRightX = topRightX;
			this.topRightY = topRightY;
			this.width = right - left;
			this.height = bottom - top;
		}
	}
}
