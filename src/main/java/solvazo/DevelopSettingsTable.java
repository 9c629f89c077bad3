/*
 * Holds two fixed tables of Lightroom develop settings and answers questions about the rows of
 * whichever table the running Lightroom version selects. Each accessor compares
 * SolvaZoApp2.lrVersion with 6.6 on every call. It reads currentRows at 6.6 or above and
 * legacyRows below, so a row index only has meaning against the table chosen at that moment. The
 * row count bounds the index that the bound, type and whole-table accessors take, and all of them
 * find cells through the public column constants. intPartsEqual stands apart: it compares two
 * doubles by their truncated integer parts and touches neither table.
 */
package solvazo;

import java.awt.Color;

/**
 *
 * This class encapsulates the data table of Lightroom settings and parameters
 *
 */
public final class DevelopSettingsTable {

    /**
     * Index of the type-name entry in every row of both tables, read by isNumeric. The entries are
     * fully qualified class names such as java.lang.Integer, stored as plain strings. The same tag
     * can carry a different type in each table: exif:PixelXDimension is java.lang.Integer in
     * legacyRows but java.lang.String in currentRows. The field is public, static and not final,
     * and isNumeric looks it up at call time. Assigning it therefore changes which element
     * isNumeric casts to String, and pointing it at a non-String element makes that cast throw
     * ClassCastException.
     */
    public static int typeColumn = 1;
    /**
     * Index of the java.awt.Color entry in each row; every row in both tables holds a Color at
     * this position. The colors come from the standard Color constants or from
     * MainFrame.colorGreen, colorBlue, colorCyan and colorRed. Rows of one group share a color:
     * every row of the first gradient correction uses colorBlue and every row of the second uses
     * colorGreen. Code that reads this index gets an Object and must cast it to Color.
     */
    public static int colorColumn = 4;
    /**
     * Index of the lower bound in each row, read by getMin. Every row stores it as a double
     * literal, which autoboxes to Double, and getMin depends on that. Its cast to double unboxes
     * through Double, so an entry written as an int literal such as 0 would box to Integer and
     * throw ClassCastException. Rows with a String type still carry numbers here, mostly 0.0.
     * CameraProfile stores -0.0, which equals 0.0 under == but not under Double.equals.
     */
    public static int minColumn = 5;
    /**
     * Index of the upper bound in each row, read by getMax, under the same double-literal rule as
     * minColumn. Some bounds differ between the tables at the same index. ProcessVersion, at index
     * 6 in both, has a max of 0.0 in legacyRows and 20.0 in currentRows. At index 4, Exposure in
     * legacyRows spans -4.0 to 4.0, while Exposure2012 in currentRows spans -5.0 to 5.0.
     */
    public static int maxColumn = 6;

    // Legacy settings (Lightroom versions before 6.6):
    // table with each row consisting of:
    // XMP Tag
    // Allowed type
    // Text for data table header
    // Description
    // Color
    // Min value
    // Max Value
    private static Object[][] legacyRows = {
        {"RawFileName", "java.lang.String", "<html>Filename<br>&nbsp;</html>", "Filename", Color.WHITE, 0.0, 0.0},
        {"exif:PixelXDimension", "java.lang.Integer", "<html>Width<br>&nbsp;</html>", "Image width from Exif", Color.WHITE, 0.0, 0.0},
        {"exif:PixelYDimension", "java.lang.Integer", "<html>Height<br>&nbsp;</html>", "Image height from Exif", Color.WHITE, 0.0, 0.0},
        {"xmp:CreateDate", "java.lang.String", "<html>Date/time<br>original</html>", "Date/Time", Color.WHITE, 0.0, 0.0},
        {"Exposure", "java.lang.Double", "<html>Exposure<br>&nbsp;</html>", "Exposure", Color.YELLOW, -4.0, 4.0},
        {"HasSettings", "java.lang.String", "<html>Has<br>settings</html>", "Metadata has settings applied", MainFrame.colorGreen, 0.0, 0.0},
        {"ProcessVersion", "java.lang.Double", "<html>Process<br>version</html>", "Process version", MainFrame.colorBlue, 0.0, 0.0},
        {"CropTop", "java.lang.Double", "<html>Crop<br>Top</html>", "Crop Top", MainFrame.colorCyan, 0.0, 1.0},
        {"CropLeft", "java.lang.Double", "<html>Crop<br>Left</html>", "Crop Left", MainFrame.colorCyan, 0.0, 1.0},
        {"CropBottom", "java.lang.Double", "<html>Crop<br>Bottom</html>", "Crop Bottom", MainFrame.colorCyan, 0.0, 1.0},
        {"CropRight", "java.lang.Double", "<html>Crop<br>Right</html>", "Crop Right", MainFrame.colorCyan, 0.0, 1.0},
        {"CropAngle", "java.lang.Double", "<html>Crop<br>Angle</html>", "Crop Angle", MainFrame.colorCyan, -45.0, 45.0},
        {"WhiteBalance", "java.lang.String", "<html>WB<br>Preset</html>", "<html>White balance: Preset<br>(must be \"Custom\")</html>", Color.ORANGE, 0.0, 0.0},
        {"Temperature", "java.lang.Integer", "<html>WB<br>Temp</html>", "White balance: Temperature", Color.ORANGE, 2000.0, 50000.0},
        {"Tint", "java.lang.Integer", "<html>WB<br>Tint</html>", "White balance: Tint", Color.ORANGE, -150.0, 150.0},
        {"IncrementalTemperature", "java.lang.Integer", "<html>WB(rel)<br>Temp</html>", "White balance (relative): Temperature", Color.ORANGE, -100.0, 100.0},
        {"IncrementalTint", "java.lang.Integer", "<html>WB(rel)<br>Tint</html>", "White balance (relative): Tint", Color.ORANGE, -100.0, 100.0},
        {"HighlightRecovery", "java.lang.Integer", "<html>Recovery<br>&nbsp;</html>", "Highlight recovery", MainFrame.colorBlue, 0.0, 100.0},
        {"FillLight", "java.lang.Integer", "<html>Fill-<br>light</html>", "Fill light", MainFrame.colorBlue, 0.0, 100.0},
        {"Shadows", "java.lang.Integer", "<html>Black-<br>tones</html>", "Blacks", MainFrame.colorBlue, 0.0, 100.0},
        {"Brightness", "java.lang.Integer", "<html>Brightness<br>&nbsp;</html>", "Brightness", Color.WHITE, -150.0, 150.0},
        {"Contrast", "java.lang.Integer", "<html>Contrast<br>&nbsp;</html>", "Contrast", Color.WHITE, -50.0, 100.0},
        {"Clarity", "java.lang.Integer", "<html>Clarity<br>&nbsp;</html>", "Clarity", Color.LIGHT_GRAY, -100.0, 100.0},
        {"Vibrance", "java.lang.Integer", "<html>Vibrance<br>&nbsp;</html>", "Vibrance", MainFrame.colorRed, -100.0, 100.0},
        {"Saturation", "java.lang.Integer", "<html>Saturation<br>&nbsp;</html>", "Saturation", MainFrame.colorRed, -100.0, 100.0},
        {"ParametricShadows", "java.lang.Integer", "<html>TC<br>Shadows</html>", "Tone Curve - Shadows", Color.ORANGE, -100.0, 100.0},
        {"ParametricShadowSplit", "java.lang.Integer", "<html>TC<br>Sh. Spl.</html>", "Tone Curve - Shadow Split", Color.ORANGE, 10.0, 70.0},
        {"ParametricDarks", "java.lang.Integer", "<html>TC<br>Darks</html>", "Tone Curve - Darks", Color.ORANGE, -100.0, 100.0},
        {"ParametricMidtoneSplit", "java.lang.Integer", "<html>TC<br>Mid. Spl.</html>", "Tone Curve - Midtone Split", Color.ORANGE, 20.0, 80.0},
        {"ParametricLights", "java.lang.Integer", "<html>TC<br>Lights</html>", "Tone Curve - Lights", Color.ORANGE, -100.0, 100.0},
        {"ParametricHighlightSplit", "java.lang.Integer", "<html>TC<br>Highl. Spl</html>", "Tone Curve - Highlight Split", Color.ORANGE, 30.0, 90.0},
        {"ParametricHighlights", "java.lang.Integer", "<html>TC<br>Highl.</html>", "Tone Curve - Highlights", Color.ORANGE, -100.0, 100.0},
        {"HueAdjustmentRed", "java.lang.Integer", "<html>Hue<br>Red</html>", "Selective Color: Red - Hue", Color.RED, -100.0, 100.0},
        {"SaturationAdjustmentRed", "java.lang.Integer", "<html>Sat<br>Red</html>", "Selective Color: Red - Saturation", Color.RED, -100.0, 100.0},
        {"LuminanceAdjustmentRed", "java.lang.Integer", "<html>Lum<br>Red</html>", "Selective Color: Red - Luminance", Color.RED, -100.0, 100.0},
        {"HueAdjustmentOrange", "java.lang.Integer", "<html>Hue<br>Orange</html>", "Selective Color: Orange - Hue", Color.ORANGE, -100.0, 100.0},
        {"SaturationAdjustmentOrange", "java.lang.Integer", "<html>Sat<br>Orange</html>", "Selective Color: Orange - Saturation", Color.ORANGE, -100.0, 100.0},
        {"LuminanceAdjustmentOrange", "java.lang.Integer", "<html>Lum<br>Orange</html>", "Selective Color: Orange - Luminance", Color.ORANGE, -100.0, 100.0},
        {"HueAdjustmentYellow", "java.lang.Integer", "<html>Hue<br>Yellow</html>", "Selective Color: Yellow - Hue", Color.YELLOW, -100.0, 100.0},
        {"SaturationAdjustmentYellow", "java.lang.Integer", "<html>Sat<br>Yellow</html>", "Selective Color: Yellow - Saturation", Color.YELLOW, -100.0, 100.0},
        {"LuminanceAdjustmentYellow", "java.lang.Integer", "<html>Lum<br>Yellow</html>", "Selective Color: Yellow - Luminance", Color.YELLOW, -100.0, 100.0},
        {"HueAdjustmentGreen", "java.lang.Integer", "<html>Hue<br>Green</html>", "Selective Color: Green - Hue", Color.GREEN, -100.0, 100.0},
        {"SaturationAdjustmentGreen", "java.lang.Integer", "<html>Sat<br>Green</html>", "Selective Color: Green - Saturation", Color.GREEN, -100.0, 100.0},
        {"LuminanceAdjustmentGreen", "java.lang.Integer", "<html>Lum<br>Green</html>", "Selective Color: Green - Luminance", Color.GREEN, -100.0, 100.0},
        {"HueAdjustmentAqua", "java.lang.Integer", "<html>Hue<br>Aqua</html>", "Selective Color: Aqua - Hue", Color.CYAN, -100.0, 100.0},
        {"SaturationAdjustmentAqua", "java.lang.Integer", "<html>Sat<br>Aqua</html>", "Selective Color: Aqua - Saturation", Color.CYAN, -100.0, 100.0},
        {"LuminanceAdjustmentAqua", "java.lang.Integer", "<html>Lum<br>Aqua</html>", "Selective Color: Aqua - Luminance", Color.CYAN, -100.0, 100.0},
        {"HueAdjustmentBlue", "java.lang.Integer", "<html>Hue<br>Blue</html>", "Selective Color: Blue - Hue", MainFrame.colorBlue, -100.0, 100.0},
        {"SaturationAdjustmentBlue", "java.lang.Integer", "<html>Sat<br>Blue</html>", "Selective Color: Blue - Saturation", MainFrame.colorBlue, -100.0, 100.0},
        {"LuminanceAdjustmentBlue", "java.lang.Integer", "<html>Lum<br>Blue</html>", "Selective Color: Blue - Luminance", MainFrame.colorBlue, -100.0, 100.0},
        {"HueAdjustmentPurple", "java.lang.Integer", "<html>Hue<br>Purple</html>", "Selective Color: Purple - Hue", Color.PINK, -100.0, 100.0},
        {"SaturationAdjustmentPurple", "java.lang.Integer", "<html>Sat<br>Purple</html>", "Selective Color: Purple - Saturation", Color.PINK, -100.0, 100.0},
        {"LuminanceAdjustmentPurple", "java.lang.Integer", "<html>Lum<br>Purple</html>", "Selective Color: Purple - Luminance", Color.PINK, -100.0, 100.0},
        {"HueAdjustmentMagenta", "java.lang.Integer", "<html>Hue<br>Magenta</html>", "Selective Color: Magenta - Hue", Color.MAGENTA, -100.0, 100.0},
        {"SaturationAdjustmentMagenta", "java.lang.Integer", "<html>Sat<br>Magenta</html>", "Selective Color: Magenta - Saturation", Color.MAGENTA, -100.0, 100.0},
        {"LuminanceAdjustmentMagenta", "java.lang.Integer", "<html>Lum<br>Magenta</html>", "Selective Color: Magenta - Luminance", Color.MAGENTA, -100.0, 100.0},
        {"SplitToningHighlightHue", "java.lang.Integer", "<html>Split<br>Hi.Hue</html>", "Split toning: highlight hue", Color.PINK, 0.0, 360.0},
        {"SplitToningHighlightSaturation", "java.lang.Integer", "<html>Split<br>Hi.Sat</html>", "Split toning: highlight saturation", Color.PINK, 0.0, 100.0},
        {"SplitToningBalance", "java.lang.Integer", "<html>Split<br>Bal</html>", "Split toning: balance", Color.PINK, -100.0, 100.0},
        {"SplitToningShadowHue", "java.lang.Integer", "<html>Split<br>Sh.Hue</html>", "Split toning: shadow hue", Color.PINK, 0.0, 360.0},
        {"SplitToningShadowSaturation", "java.lang.Integer", "<html>Split<br>Sh.Sat</html>", "Split toning: shadow saturation", Color.PINK, 0.0, 100.0},
        {"Sharpness", "java.lang.Integer", "<html>Sharp-<br>ness</html>", "Sharpness", Color.LIGHT_GRAY, 0.0, 150.0},
        {"SharpenRadius", "java.lang.Double", "<html>Sharp-<br>Radius</html>", "Sharpen Radius", Color.LIGHT_GRAY, 0.5, 3.0},
        {"SharpenDetail", "java.lang.Integer", "<html>Sharp-<br>Detail</html>", "Sharpen Detail", Color.LIGHT_GRAY, 0.0, 100.0},
        {"SharpenEdgeMasking", "java.lang.Integer", "<html>Sharp-<br>Edge</html>", "Sharpen Edge Masking", Color.LIGHT_GRAY, 0.0, 100.0},
        {"LuminanceSmoothing", "java.lang.Integer", "<html>N.R.<br>Luminance</html>", "Noise Reduction - Luminance", Color.PINK, 0.0, 100.0},
        {"LuminanceNoiseReductionDetail", "java.lang.Integer", "<html>N.R.<br>Lum.Det</html>", "Noise Reduction - Luminance - Detail", Color.PINK, 0.0, 100.0},
        {"LuminanceNoiseReductionContrast", "java.lang.Integer", "<html>N.R.<br>Contrast</html>", "Noise Reduction - Luminance - Contrast", Color.PINK, 0.0, 100.0},
        {"ColorNoiseReduction", "java.lang.Integer", "<html>N.R.<br>Color</html>", "Noise Reduction - Color", Color.LIGHT_GRAY, 0.0, 100.0},
        {"ColorNoiseReductionDetail", "java.lang.Integer", "<html>N.R.<br>Col.Det</html>", "Noise Reduction - Color - Detail", Color.LIGHT_GRAY, 0.0, 100.0},
        {"LensProfileEnable", "java.lang.Integer", "<html>Lens P<br>Enable</html>", "Lens profile enable", MainFrame.colorBlue, 0.0, 1.0},
        {"LensProfileDigest", "java.lang.String", "<html>Lens P<br>Digest</html>", "Lens profile digest", MainFrame.colorBlue, 0.0, 0.0},
        {"LensProfileFilename", "java.lang.String", "<html>Lens P<br>Filename</html>", "Lens profile filename", MainFrame.colorBlue, 0.0, 0.0},
        {"LensProfileName", "java.lang.String", "<html>Lens P<br>Name</html>", "Lens profile name", MainFrame.colorBlue, 0.0, 0.0},
        {"LensProfileSetup", "java.lang.String", "<html>Lens P<br>Setup</html>", "Lens profile setup", MainFrame.colorBlue, 0.0, 0.0},
        {"LensProfileDistortionScale", "java.lang.Integer", "<html>Lens P<br>Dist Sc.</html>", "Lens distortion scale", MainFrame.colorBlue, 0.0, 200.0},
        {"LensProfileVignettingScale", "java.lang.Integer", "<html>Lens P<br>Vign.Scale</html>", "Lens profile vignetting scale", MainFrame.colorBlue, 0.0, 200.0},
        {"LensProfileChromaticAberrationScale", "java.lang.Integer", "<html>Lens P<br>Cr.Ab.</html>", "Lens chromatic aberration scale", MainFrame.colorBlue, 0.0, 200.0},
        {"LensManualDistortionAmount", "java.lang.Integer", "<html>Lens<br>Distort</html>", "Perspective/lens correction: distortion amount", Color.GREEN, -100.0, 100.0},
        {"PerspectiveVertical", "java.lang.Integer", "<html>Lens<br>Vertical</html>", "Perspective/lens correction: vertical", Color.GREEN, -100.0, 100.0},
        {"PerspectiveHorizontal", "java.lang.Integer", "<html>Lens<br>Horizontal</html>", "Perspective/lens correction: horizontal", Color.GREEN, -100.0, 100.0},
        {"PerspectiveRotate", "java.lang.Double", "<html>Lens<br>Rotation</html>", "Perspective/lens correction: rotation", Color.GREEN, -10.0, 10.0},
        {"PerspectiveScale", "java.lang.Integer", "<html>Lens<br>Scale</html>", "Perspective/lens correction: scale", Color.GREEN, 50.0, 150.0},
        {"VignetteAmount", "java.lang.Integer", "<html>Vignette<br>Amount</html>", "Perspective/lens correction: vignette amount", Color.GREEN, -100.0, 100.0},
        {"VignetteMidpoint", "java.lang.Integer", "<html>Vignette<br>Midpoint</html>", "Perspective/lens correction: vignette midpoint", Color.GREEN, 0.0, 100.0},
        {"PostCropVignetteStyle", "java.lang.Integer", "<html>Post<br>Vign.Style</html>", "Post crop vignette: style", Color.LIGHT_GRAY, 0.0, 3.0},
        {"PostCropVignetteAmount", "java.lang.Integer", "<html>Post<br>Vignette</html>", "Post crop vignette: amount", Color.LIGHT_GRAY, -100.0, 100.0},
        {"PostCropVignetteMidpoint", "java.lang.Integer", "<html>Post<br>Vign.Mid</html>", "Post crop vignette: midpoint", Color.LIGHT_GRAY, 0.0, 100.0},
        {"PostCropVignetteRoundness", "java.lang.Integer", "<html>Post<br>Vign.Roundness</html>", "Post crop vignette: roundness", Color.LIGHT_GRAY, -100.0, 100.0},
        {"PostCropVignetteFeather", "java.lang.Integer", "<html>Post<br>Vign.Feather</html>", "Post crop vignette: feather", Color.LIGHT_GRAY, 0.0, 100.0},
        {"PostCropVignetteHighlightContrast", "java.lang.Integer", "<html>Post<br>Vign.Highlight</html>", "Post crop vignette: highlight contrast", Color.LIGHT_GRAY, 0.0, 100.0},
        {"CameraProfile", "java.lang.String", "<html>Camera<br>Profile</html>", "Camera Profile", MainFrame.colorRed, -0.0, 0.0},
        {"ShadowTint", "java.lang.Integer", "<html>Shad.<br>Tint</html>", "Camera Profile - Shadow Tint", Color.ORANGE, -100.0, 100.0},
        {"RedHue", "java.lang.Integer", "<html>Red<br>Hue</html>", "Camera Profile - Red Hue", MainFrame.colorRed, -100.0, 100.0},
        {"RedSaturation", "java.lang.Integer", "<html>Red<br>Sat.</html>", "Camera Profile - Red Saturation", MainFrame.colorRed, -100.0, 100.0},
        {"GreenHue", "java.lang.Integer", "<html>Green<br>Hue</html>", "Camera Profile - Green Hue", MainFrame.colorGreen, -100.0, 100.0},
        {"GreenSaturation", "java.lang.Integer", "<html>Green<br>Sat.</html>", "Camera Profile - Green Saturation", MainFrame.colorGreen, -100.0, 100.0},
        {"BlueHue", "java.lang.Integer", "<html>Blue<br>Hue</html>", "Camera Profile - Blue Hue", MainFrame.colorBlue, -100.0, 100.0},
        {"BlueSaturation", "java.lang.Integer", "<html>Blue<br>Sat.</html>", "Camera Profile - Blue Saturation", MainFrame.colorBlue, -100.0, 100.0},
        {"ConvertToGrayscale", "java.lang.String", "<html>B&W<br>Mix</html>", "B&W Mode", Color.LIGHT_GRAY, 0.0, 0.0},
        {"GrayMixerAqua", "java.lang.Integer", "<html>B&W<br>Aqua</html>", "B&W Aqua", MainFrame.colorCyan, -100.0, 100.0},
        {"GrayMixerBlue", "java.lang.Integer", "<html>B&W<br>Blue</html>", "B&W Blue", MainFrame.colorBlue, -100.0, 100.0},
        {"GrayMixerGreen", "java.lang.Integer", "<html>B&W<br>Green</html>", "B&W Green", MainFrame.colorGreen, -100.0, 100.0},
        {"GrayMixerMagenta", "java.lang.Integer", "<html>B&W<br>Magenta</html>", "B&W Magenta", Color.MAGENTA, -100.0, 100.0},
        {"GrayMixerOrange", "java.lang.Integer", "<html>B&W<br>Orange</html>", "B&W Orange", Color.ORANGE, -100.0, 100.0},
        {"GrayMixerPurple", "java.lang.Integer", "<html>B&W<br>Purple</html>", "B&W Purple", Color.PINK, -100.0, 100.0},
        {"GrayMixerRed", "java.lang.Integer", "<html>B&W<br>Red</html>", "B&W Red", Color.RED, -100.0, 100.0},
        {"GrayMixerYellow", "java.lang.Integer", "<html>B&W<br>Yellow</html>", "B&W Yellow", Color.YELLOW, -100.0, 100.0},
        {"GradientBasedCorrections[1]/crs:CorrectionAmount", "java.lang.Double", "<html>1st Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.colorBlue, 0.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalExposure", "java.lang.Double", "<html>1st Grad<br>Loc.Exp.</html>", "Gradient Local Exposure", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalBrightness", "java.lang.Double", "<html>1st Grad<br>Loc.Bright.</html>", "Gradient Local Brightness", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalContrast", "java.lang.Double", "<html>1st Grad<br>Loc.Contr.</html>", "Gradient Local Contrast", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalSaturation", "java.lang.Double", "<html>1st Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalClarity", "java.lang.Double", "<html>1st Grad<br>Loc.Clar.</html>", "Gradient Local Clarity", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalSharpness", "java.lang.Double", "<html>1st Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalToningHue", "java.lang.Double", "<html>1st Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.colorBlue, 0.0, 360.0},
        {"GradientBasedCorrections[1]/crs:LocalToningSaturation", "java.lang.Double", "<html>1st Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.colorBlue, 0.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>1st Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>1st Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>1st Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>1st Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>1st Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionAmount", "java.lang.Double", "<html>2nd Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.colorGreen, 0.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalExposure", "java.lang.Double", "<html>2nd Grad<br>Loc.Exp.</html>", "Gradient Local Exposure", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalBrightness", "java.lang.Double", "<html>2nd Grad<br>Loc.Bright.</html>", "Gradient Local Brightness", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalContrast", "java.lang.Double", "<html>2nd Grad<br>Loc.Contr.</html>", "Gradient Local Contrast", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalSaturation", "java.lang.Double", "<html>2nd Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalClarity", "java.lang.Double", "<html>2nd Grad<br>Loc.Clar.</html>", "Gradient Local Clarity", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalSharpness", "java.lang.Double", "<html>2nd Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalToningHue", "java.lang.Double", "<html>2nd Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.colorGreen, 0.0, 360.0},
        {"GradientBasedCorrections[2]/crs:LocalToningSaturation", "java.lang.Double", "<html>2nd Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.colorGreen, 0.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>2nd Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>2nd Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>2nd Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>2nd Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>2nd Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.colorGreen, -1.0, 1.0},
        {"AutoLateralCA", "java.lang.Integer", "<html>Auto<br>Lat. CA</html>", "Chromatic Abberations - Auto", MainFrame.colorCyan, 0.0, 1.0},
        {"DefringePurpleAmount", "java.lang.Integer", "<html>Defringe<br>Purple</html>", "Defringe - Purple Amount", Color.MAGENTA, 0.0, 20.0},
        {"DefringePurpleHueLo", "java.lang.Integer", "<html>Defringe<br>Purple Lo</html>", "Defringe - Purple Hue Lo", Color.MAGENTA, 0.0, 90.0},
        {"DefringePurpleHueHi", "java.lang.Integer", "<html>Defringe<br>Purple Hi</html>", "Defringe - Purple Hue Hi", Color.MAGENTA, 10.0, 100.0},
        {"DefringeGreenAmount", "java.lang.Integer", "<html>Defringe<br>Green</html>", "Defringe - Green Amount", MainFrame.colorGreen, 0.0, 20.0},
        {"DefringeGreenHueLo", "java.lang.Integer", "<html>Defringe<br>Green Lo</html>", "Defringe - Green Hue Lo", MainFrame.colorGreen, 0.0, 90.0},
        {"DefringeGreenHueHi", "java.lang.Integer", "<html>Defringe<br>Green Hi</html>", "Defringe - Green Hue Hi", MainFrame.colorGreen, 10.0, 100.0}
    };

    // Settings for Lightroom version 6.6 and later:
    // table with each row consisting of:
    // XMP Tag - might be relative, eg for parts of GradientBasedCorrections
    // Allowed type
    // Text for data table header
    // Description
    // Color
    // Min value
    // Max Value
    private static Object[][] currentRows = {
        {"RawFileName", "java.lang.String", "<html>Filename<br>&nbsp;</html>", "Filename", Color.WHITE, 0.0, 0.0},
        {"exif:PixelXDimension", "java.lang.String", "<html>Width<br>&nbsp;</html>", "Image width from Exif", Color.WHITE, 0.0, 0.0},
        {"exif:PixelYDimension", "java.lang.String", "<html>Height<br>&nbsp;</html>", "Image height from Exif", Color.WHITE, 0.0, 0.0},
        {"xmp:CreateDate", "java.lang.String", "<html>Date/time<br>original</html>", "Date/Time", Color.WHITE, 0.0, 0.0},
        {"Exposure2012", "java.lang.Double", "<html>Exposure<br>2012</html>", "Exposure 2012", Color.YELLOW, -5.0, 5.0},
        {"HasSettings", "java.lang.String", "<html>Has<br>settings</html>", "Metadata has settings applied", MainFrame.colorGreen, 0.0, 0.0},
        {"ProcessVersion", "java.lang.Double", "<html>Process<br>version</html>", "Process version", MainFrame.colorBlue, 0.0, 20.0},
        {"CropTop", "java.lang.Double", "<html>Crop<br>Top</html>", "Crop Top", MainFrame.colorCyan, 0.0, 1.0},
        {"CropLeft", "java.lang.Double", "<html>Crop<br>Left</html>", "Crop Left", MainFrame.colorCyan, 0.0, 1.0},
        {"CropBottom", "java.lang.Double", "<html>Crop<br>Bottom</html>", "Crop Bottom", MainFrame.colorCyan, 0.0, 1.0},
        {"CropRight", "java.lang.Double", "<html>Crop<br>Right</html>", "Crop Right", MainFrame.colorCyan, 0.0, 1.0},
        {"CropAngle", "java.lang.Double", "<html>Crop<br>Angle</html>", "Crop Angle", MainFrame.colorCyan, -45.0, 45.0},
        {"WhiteBalance", "java.lang.String", "<html>WB<br>Preset</html>", "<html>White balance: Preset<br>(must be \"Custom\")</html>", Color.ORANGE, 0.0, 0.0},
        {"Temperature", "java.lang.Integer", "<html>WB<br>Temp</html>", "White balance: Temperature", Color.ORANGE, 2000.0, 50000.0},
        {"Tint", "java.lang.Integer", "<html>WB<br>Tint</html>", "White balance: Tint", Color.ORANGE, -150.0, 150.0},
        {"IncrementalTemperature", "java.lang.Integer", "<html>WB(rel)<br>Temp</html>", "White balance (relative): Temperature", Color.ORANGE, -100.0, 100.0},
        {"IncrementalTint", "java.lang.Integer", "<html>WB(rel)<br>Tint</html>", "White balance (relative): Tint", Color.ORANGE, -100.0, 100.0},
        {"Contrast2012", "java.lang.Integer", "<html>Contrast<br>2012</html>", "Contrast 2012", Color.WHITE, -100.0, 100.0},
        {"Highlights2012", "java.lang.Integer", "<html>Highlights<br>2012</html>", "Highlights 2012", MainFrame.colorBlue, -100.0, 100.0},
        {"Shadows2012", "java.lang.Integer", "<html>Shadows<br>2012</html>", "Shadows 2012", MainFrame.colorBlue, -100.0, 100.0},
        {"Whites2012", "java.lang.Integer", "<html>Whites<br>2012</html>", "Whites 2012", Color.WHITE, -100.0, 100.0},
        {"Blacks2012", "java.lang.Integer", "<html>Blacks<br>2012</html>", "Blacks 2012", Color.LIGHT_GRAY, -100.0, 100.0},
        {"Clarity2012", "java.lang.Integer", "<html>Clarity<br>2012</html>", "Clarity 2012", Color.LIGHT_GRAY, -100.0, 100.0},
        {"Vibrance", "java.lang.Integer", "<html>Vibrance<br>&nbsp;</html>", "Vibrance", MainFrame.colorRed, -100.0, 100.0},
        {"Saturation", "java.lang.Integer", "<html>Saturation<br>&nbsp;</html>", "Saturation", MainFrame.colorRed, -100.0, 100.0},
        {"ParametricShadows", "java.lang.Integer", "<html>TC<br>Shadows</html>", "Tone Curve - Shadows", Color.ORANGE, -100.0, 100.0},
        {"ParametricShadowSplit", "java.lang.Integer", "<html>TC<br>Sh. Spl.</html>", "Tone Curve - Shadow Split", Color.ORANGE, 10.0, 70.0},
        {"ParametricDarks", "java.lang.Integer", "<html>TC<br>Darks</html>", "Tone Curve - Darks", Color.ORANGE, -100.0, 100.0},
        {"ParametricMidtoneSplit", "java.lang.Integer", "<html>TC<br>Mid. Spl.</html>", "Tone Curve - Midtone Split", Color.ORANGE, 20.0, 80.0},
        {"ParametricLights", "java.lang.Integer", "<html>TC<br>Lights</html>", "Tone Curve - Lights", Color.ORANGE, -100.0, 100.0},
        {"ParametricHighlightSplit", "java.lang.Integer", "<html>TC<br>Highl. Spl</html>", "Tone Curve - Highlight Split", Color.ORANGE, 30.0, 90.0},
        {"ParametricHighlights", "java.lang.Integer", "<html>TC<br>Highl.</html>", "Tone Curve - Highlights", Color.ORANGE, -100.0, 100.0},
        {"HueAdjustmentRed", "java.lang.Integer", "<html>Hue<br>Red</html>", "Selective Color: Red - Hue", Color.RED, -100.0, 100.0},
        {"SaturationAdjustmentRed", "java.lang.Integer", "<html>Sat<br>Red</html>", "Selective Color: Red - Saturation", Color.RED, -100.0, 100.0},
        {"LuminanceAdjustmentRed", "java.lang.Integer", "<html>Lum<br>Red</html>", "Selective Color: Red - Luminance", Color.RED, -100.0, 100.0},
        {"HueAdjustmentOrange", "java.lang.Integer", "<html>Hue<br>Orange</html>", "Selective Color: Orange - Hue", Color.ORANGE, -100.0, 100.0},
        {"SaturationAdjustmentOrange", "java.lang.Integer", "<html>Sat<br>Orange</html>", "Selective Color: Orange - Saturation", Color.ORANGE, -100.0, 100.0},
        {"LuminanceAdjustmentOrange", "java.lang.Integer", "<html>Lum<br>Orange</html>", "Selective Color: Orange - Luminance", Color.ORANGE, -100.0, 100.0},
        {"HueAdjustmentYellow", "java.lang.Integer", "<html>Hue<br>Yellow</html>", "Selective Color: Yellow - Hue", Color.YELLOW, -100.0, 100.0},
        {"SaturationAdjustmentYellow", "java.lang.Integer", "<html>Sat<br>Yellow</html>", "Selective Color: Yellow - Saturation", Color.YELLOW, -100.0, 100.0},
        {"LuminanceAdjustmentYellow", "java.lang.Integer", "<html>Lum<br>Yellow</html>", "Selective Color: Yellow - Luminance", Color.YELLOW, -100.0, 100.0},
        {"HueAdjustmentGreen", "java.lang.Integer", "<html>Hue<br>Green</html>", "Selective Color: Green - Hue", Color.GREEN, -100.0, 100.0},
        {"SaturationAdjustmentGreen", "java.lang.Integer", "<html>Sat<br>Green</html>", "Selective Color: Green - Saturation", Color.GREEN, -100.0, 100.0},
        {"LuminanceAdjustmentGreen", "java.lang.Integer", "<html>Lum<br>Green</html>", "Selective Color: Green - Luminance", Color.GREEN, -100.0, 100.0},
        {"HueAdjustmentAqua", "java.lang.Integer", "<html>Hue<br>Aqua</html>", "Selective Color: Aqua - Hue", Color.CYAN, -100.0, 100.0},
        {"SaturationAdjustmentAqua", "java.lang.Integer", "<html>Sat<br>Aqua</html>", "Selective Color: Aqua - Saturation", Color.CYAN, -100.0, 100.0},
        {"LuminanceAdjustmentAqua", "java.lang.Integer", "<html>Lum<br>Aqua</html>", "Selective Color: Aqua - Luminance", Color.CYAN, -100.0, 100.0},
        {"HueAdjustmentBlue", "java.lang.Integer", "<html>Hue<br>Blue</html>", "Selective Color: Blue - Hue", MainFrame.colorBlue, -100.0, 100.0},
        {"SaturationAdjustmentBlue", "java.lang.Integer", "<html>Sat<br>Blue</html>", "Selective Color: Blue - Saturation", MainFrame.colorBlue, -100.0, 100.0},
        {"LuminanceAdjustmentBlue", "java.lang.Integer", "<html>Lum<br>Blue</html>", "Selective Color: Blue - Luminance", MainFrame.colorBlue, -100.0, 100.0},
        {"HueAdjustmentPurple", "java.lang.Integer", "<html>Hue<br>Purple</html>", "Selective Color: Purple - Hue", Color.PINK, -100.0, 100.0},
        {"SaturationAdjustmentPurple", "java.lang.Integer", "<html>Sat<br>Purple</html>", "Selective Color: Purple - Saturation", Color.PINK, -100.0, 100.0},
        {"LuminanceAdjustmentPurple", "java.lang.Integer", "<html>Lum<br>Purple</html>", "Selective Color: Purple - Luminance", Color.PINK, -100.0, 100.0},
        {"HueAdjustmentMagenta", "java.lang.Integer", "<html>Hue<br>Magenta</html>", "Selective Color: Magenta - Hue", Color.MAGENTA, -100.0, 100.0},
        {"SaturationAdjustmentMagenta", "java.lang.Integer", "<html>Sat<br>Magenta</html>", "Selective Color: Magenta - Saturation", Color.MAGENTA, -100.0, 100.0},
        {"LuminanceAdjustmentMagenta", "java.lang.Integer", "<html>Lum<br>Magenta</html>", "Selective Color: Magenta - Luminance", Color.MAGENTA, -100.0, 100.0},
        {"SplitToningHighlightHue", "java.lang.Integer", "<html>Split<br>Hi.Hue</html>", "Split toning: highlight hue", Color.PINK, 0.0, 360.0},
        {"SplitToningHighlightSaturation", "java.lang.Integer", "<html>Split<br>Hi.Sat</html>", "Split toning: highlight saturation", Color.PINK, 0.0, 100.0},
        {"SplitToningBalance", "java.lang.Integer", "<html>Split<br>Bal</html>", "Split toning: balance", Color.PINK, -100.0, 100.0},
        {"SplitToningShadowHue", "java.lang.Integer", "<html>Split<br>Sh.Hue</html>", "Split toning: shadow hue", Color.PINK, 0.0, 360.0},
        {"SplitToningShadowSaturation", "java.lang.Integer", "<html>Split<br>Sh.Sat</html>", "Split toning: shadow saturation", Color.PINK, 0.0, 100.0},
        {"Sharpness", "java.lang.Integer", "<html>Sharp-<br>ness</html>", "Sharpness", Color.LIGHT_GRAY, 0.0, 150.0},
        {"SharpenRadius", "java.lang.Double", "<html>Sharp-<br>Radius</html>", "Sharpen Radius", Color.LIGHT_GRAY, 0.5, 3.0},
        {"SharpenDetail", "java.lang.Integer", "<html>Sharp-<br>Detail</html>", "Sharpen Detail", Color.LIGHT_GRAY, 0.0, 100.0},
        {"SharpenEdgeMasking", "java.lang.Integer", "<html>Sharp-<br>Edge</html>", "Sharpen Edge Masking", Color.LIGHT_GRAY, 0.0, 100.0},
        {"LuminanceSmoothing", "java.lang.Integer", "<html>N.R.<br>Luminance</html>", "Noise Reduction - Luminance", Color.PINK, 0.0, 100.0},
        {"LuminanceNoiseReductionDetail", "java.lang.Integer", "<html>N.R.<br>Lum.Det</html>", "Noise Reduction - Luminance - Detail", Color.PINK, 0.0, 100.0},
        {"LuminanceNoiseReductionContrast", "java.lang.Integer", "<html>N.R.<br>Contrast</html>", "Noise Reduction - Luminance - Contrast", Color.PINK, 0.0, 100.0},
        {"ColorNoiseReduction", "java.lang.Integer", "<html>N.R.<br>Color</html>", "Noise Reduction - Color", Color.LIGHT_GRAY, 0.0, 100.0},
        {"ColorNoiseReductionDetail", "java.lang.Integer", "<html>N.R.<br>Col.Det</html>", "Noise Reduction - Color - Detail", Color.LIGHT_GRAY, 0.0, 100.0},
        {"LensProfileEnable", "java.lang.Integer", "<html>Lens P<br>Enable</html>", "Lens profile enable", MainFrame.colorBlue, 0.0, 1.0},
        {"LensProfileDigest", "java.lang.String", "<html>Lens P<br>Digest</html>", "Lens profile digest", MainFrame.colorBlue, 0.0, 0.0},
        {"LensProfileFilename", "java.lang.String", "<html>Lens P<br>Filename</html>", "Lens profile filename", MainFrame.colorBlue, 0.0, 0.0},
        {"LensProfileName", "java.lang.String", "<html>Lens P<br>Name</html>", "Lens profile name", MainFrame.colorBlue, 0.0, 0.0},
        {"LensProfileSetup", "java.lang.String", "<html>Lens P<br>Setup</html>", "Lens profile setup", MainFrame.colorBlue, 0.0, 0.0},
        {"LensProfileDistortionScale", "java.lang.Integer", "<html>Lens P<br>Dist Sc.</html>", "Lens distortion scale", MainFrame.colorBlue, 0.0, 200.0},
        {"LensProfileVignettingScale", "java.lang.Integer", "<html>Lens P<br>Vign.Scale</html>", "Lens profile vignetting scale", MainFrame.colorBlue, 0.0, 200.0},
        {"LensProfileChromaticAberrationScale", "java.lang.Integer", "<html>Lens P<br>Cr.Ab.</html>", "Lens chromatic aberration scale", MainFrame.colorBlue, 0.0, 200.0},
        {"LensManualDistortionAmount", "java.lang.Integer", "<html>Lens<br>Distort</html>", "Perspective/lens correction: distortion amount", Color.GREEN, -100.0, 100.0},
        {"PerspectiveVertical", "java.lang.Integer", "<html>Lens<br>Vertical</html>", "Perspective/lens correction: vertical", Color.GREEN, -100.0, 100.0},
        {"PerspectiveHorizontal", "java.lang.Integer", "<html>Lens<br>Horizontal</html>", "Perspective/lens correction: horizontal", Color.GREEN, -100.0, 100.0},
        {"PerspectiveRotate", "java.lang.Double", "<html>Lens<br>Rotation</html>", "Perspective/lens correction: rotation", Color.GREEN, -10.0, 10.0},
        {"PerspectiveScale", "java.lang.Integer", "<html>Lens<br>Scale</html>", "Perspective/lens correction: scale", Color.GREEN, 50.0, 150.0},
        {"VignetteAmount", "java.lang.Integer", "<html>Vignette<br>Amount</html>", "Perspective/lens correction: vignette amount", Color.GREEN, -100.0, 100.0},
        {"VignetteMidpoint", "java.lang.Integer", "<html>Vignette<br>Midpoint</html>", "Perspective/lens correction: vignette midpoint", Color.GREEN, 0.0, 100.0},
        {"PostCropVignetteAmount", "java.lang.Integer", "<html>Post<br>Vignette</html>", "Post crop vignette: amount", Color.LIGHT_GRAY, -100.0, 100.0},
        {"PostCropVignetteMidpoint", "java.lang.Integer", "<html>Post<br>Vign.Mid</html>", "Post crop vignette: midpoint", Color.LIGHT_GRAY, 0.0, 100.0},
        {"PostCropVignetteFeather", "java.lang.Integer", "<html>Post<br>Vign.Feather</html>", "Post crop vignette: feather", Color.LIGHT_GRAY, 0.0, 100.0},
        {"PostCropVignetteRoundness", "java.lang.Integer", "<html>Post<br>Vign.Roundness</html>", "Post crop vignette: roundness", Color.LIGHT_GRAY, -100.0, 100.0},
        {"PostCropVignetteStyle", "java.lang.Integer", "<html>Post<br>Vign.Style</html>", "Post crop vignette: style", Color.LIGHT_GRAY, 0.0, 3.0},
        {"PostCropVignetteHighlightContrast", "java.lang.Integer", "<html>Post<br>Vign.Highlight</html>", "Post crop vignette: highlight contrast", Color.LIGHT_GRAY, 0.0, 100.0},
        {"ConvertToGrayscale", "java.lang.String", "<html>B&W<br>Mix</html>", "B&W Mode", Color.LIGHT_GRAY, 0.0, 0.0},
        {"GrayMixerAqua", "java.lang.Integer", "<html>B&W<br>Aqua</html>", "B&W Aqua", MainFrame.colorCyan, -100.0, 100.0},
        {"GrayMixerBlue", "java.lang.Integer", "<html>B&W<br>Blue</html>", "B&W Blue", MainFrame.colorBlue, -100.0, 100.0},
        {"GrayMixerGreen", "java.lang.Integer", "<html>B&W<br>Green</html>", "B&W Green", MainFrame.colorGreen, -100.0, 100.0},
        {"GrayMixerMagenta", "java.lang.Integer", "<html>B&W<br>Magenta</html>", "B&W Magenta", Color.MAGENTA, -100.0, 100.0},
        {"GrayMixerOrange", "java.lang.Integer", "<html>B&W<br>Orange</html>", "B&W Orange", Color.ORANGE, -100.0, 100.0},
        {"GrayMixerPurple", "java.lang.Integer", "<html>B&W<br>Purple</html>", "B&W Purple", Color.PINK, -100.0, 100.0},
        {"GrayMixerRed", "java.lang.Integer", "<html>B&W<br>Red</html>", "B&W Red", Color.RED, -100.0, 100.0},
        {"GrayMixerYellow", "java.lang.Integer", "<html>B&W<br>Yellow</html>", "B&W Yellow", Color.YELLOW, -100.0, 100.0},
        {"GradientBasedCorrections[1]/crs:CorrectionAmount", "java.lang.Double", "<html>1st Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.colorBlue, 0.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalTemperature", "java.lang.Double", "<html>1st Grad<br>Loc.Temp</html>", "Gradient Local WB Temp", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalTint", "java.lang.Double", "<html>1st Grad<br>Loc.Tint</html>", "Gradient Local WB Tint", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalExposure2012", "java.lang.Double", "<html>1st Grad<br>Loc.Exp.</html>", "Gradient Local Exposure 2012", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalContrast2012", "java.lang.Double", "<html>1st Grad<br>Loc.Contr.</html>", "Gradient Local Contrast 2012", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalHighlights2012", "java.lang.Double", "<html>1st Grad<br>Loc.Highl.</html>", "Gradient Local Highlights 2012", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalShadows2012", "java.lang.Double", "<html>1st Grad<br>Loc.Shad.</html>", "Gradient Local Shadows 2012", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalClarity2012", "java.lang.Double", "<html>1st Grad<br>Loc.Clar.</html>", "Gradient Local Clarity 2012", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalSaturation", "java.lang.Double", "<html>1st Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalSharpness", "java.lang.Double", "<html>1st Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalLuminanceNoise", "java.lang.Double", "<html>1st Grad<br>Loc.N.R.</html>", "Gradient Local Luminance Noise", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalMoire", "java.lang.Double", "<html>1st Grad<br>Loc.Moire</html>", "Gradient Local Moire", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:LocalToningHue", "java.lang.Double", "<html>1st Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.colorBlue, 0.0, 360.0},
        {"GradientBasedCorrections[1]/crs:LocalToningSaturation", "java.lang.Double", "<html>1st Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.colorBlue, 0.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>1st Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>1st Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>1st Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>1st Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[1]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>1st Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.colorBlue, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionAmount", "java.lang.Double", "<html>2nd Grad<br>Corr.Amount</html>", "Gradient Correction Amount", MainFrame.colorGreen, 0.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalTemperature", "java.lang.Double", "<html>2nd Grad<br>Loc.Temp</html>", "Gradient Local WB Temp", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalTint", "java.lang.Double", "<html>2nd Grad<br>Loc.Tint</html>", "Gradient Local WB Tint", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalExposure2012", "java.lang.Double", "<html>2nd Grad<br>Loc.Exp.</html>", "Gradient Local Exposure 2012", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalContrast2012", "java.lang.Double", "<html>2nd Grad<br>Loc.Contr.</html>", "Gradient Local Contrast 2012", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalHighlights2012", "java.lang.Double", "<html>2nd Grad<br>Loc.Highl.</html>", "Gradient Local Highlights 2012", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalShadows2012", "java.lang.Double", "<html>2nd Grad<br>Loc.Shad.</html>", "Gradient Local Shadows 2012", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalClarity2012", "java.lang.Double", "<html>2nd Grad<br>Loc.Clar.</html>", "Gradient Local Clarity 2012", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalSaturation", "java.lang.Double", "<html>2nd Grad<br>Loc.Sat.</html>", "Gradient Local Saturation", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalSharpness", "java.lang.Double", "<html>2nd Grad<br>Loc.Sharp.</html>", "Gradient Local Sharpness", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalLuminanceNoise", "java.lang.Double", "<html>2nd Grad<br>Loc.N.R.</html>", "Gradient Local Luminance Noise", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalMoire", "java.lang.Double", "<html>2nd Grad<br>Loc.Moire</html>", "Gradient Local Moire", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:LocalToningHue", "java.lang.Double", "<html>2nd Grad<br>Loc.Hue</html>", "Gradient Local Toning Hue", MainFrame.colorGreen, 0.0, 360.0},
        {"GradientBasedCorrections[2]/crs:LocalToningSaturation", "java.lang.Double", "<html>2nd Grad<br>Loc.Sat</html>", "Gradient Local Toning Saturation", MainFrame.colorGreen, 0.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:MaskValue", "java.lang.Double", "<html>2nd Grad<br>MaskValue</html>", "Gradient Local Mask Value", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:ZeroX", "java.lang.Double", "<html>2nd Grad<br>ZeroX</html>", "Gradient Local Zero X", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:ZeroY", "java.lang.Double", "<html>2nd Grad<br>ZeroY</html>", "Gradient Local Zero Y", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:FullX", "java.lang.Double", "<html>2nd Grad<br>FullX</html>", "Gradient Local Full X", MainFrame.colorGreen, -1.0, 1.0},
        {"GradientBasedCorrections[2]/crs:CorrectionMasks[1]/crs:FullY", "java.lang.Double", "<html>2nd Grad<br>FullY</html>", "Gradient Local Full Y", MainFrame.colorGreen, -1.0, 1.0},
        {"CameraProfile", "java.lang.String", "<html>Camera<br>Profile</html>", "Camera Profile", MainFrame.colorRed, -0.0, 0.0},
        {"ShadowTint", "java.lang.Integer", "<html>Shad.<br>Tint</html>", "Camera Profile - Shadow Tint", Color.ORANGE, -100.0, 100.0},
        {"RedHue", "java.lang.Integer", "<html>Red<br>Hue</html>", "Camera Profile - Red Hue", MainFrame.colorRed, -100.0, 100.0},
        {"RedSaturation", "java.lang.Integer", "<html>Red<br>Sat.</html>", "Camera Profile - Red Saturation", MainFrame.colorRed, -100.0, 100.0},
        {"GreenHue", "java.lang.Integer", "<html>Green<br>Hue</html>", "Camera Profile - Green Hue", MainFrame.colorGreen, -100.0, 100.0},
        {"GreenSaturation", "java.lang.Integer", "<html>Green<br>Sat.</html>", "Camera Profile - Green Saturation", MainFrame.colorGreen, -100.0, 100.0},
        {"BlueHue", "java.lang.Integer", "<html>Blue<br>Hue</html>", "Camera Profile - Blue Hue", MainFrame.colorBlue, -100.0, 100.0},
        {"BlueSaturation", "java.lang.Integer", "<html>Blue<br>Sat.</html>", "Camera Profile - Blue Saturation", MainFrame.colorBlue, -100.0, 100.0},
        {"AutoLateralCA", "java.lang.Integer", "<html>Auto<br>Lat. CA</html>", "Chromatic Abberations - Auto", MainFrame.colorCyan, 0.0, 1.0},
        {"DefringePurpleAmount", "java.lang.Integer", "<html>Defringe<br>Purple</html>", "Defringe - Purple Amount", Color.MAGENTA, 0.0, 20.0},
        {"DefringePurpleHueLo", "java.lang.Integer", "<html>Defringe<br>Purple Lo</html>", "Defringe - Purple Hue Lo", Color.MAGENTA, 0.0, 90.0},
        {"DefringePurpleHueHi", "java.lang.Integer", "<html>Defringe<br>Purple Hi</html>", "Defringe - Purple Hue Hi", Color.MAGENTA, 10.0, 100.0},
        {"DefringeGreenAmount", "java.lang.Integer", "<html>Defringe<br>Green</html>", "Defringe - Green Amount", MainFrame.colorGreen, 0.0, 20.0},
        {"DefringeGreenHueLo", "java.lang.Integer", "<html>Defringe<br>Green Lo</html>", "Defringe - Green Hue Lo", MainFrame.colorGreen, 0.0, 90.0},
        {"DefringeGreenHueHi", "java.lang.Integer", "<html>Defringe<br>Green Hi</html>", "Defringe - Green Hue Hi", MainFrame.colorGreen, 10.0, 100.0}
    };

    /**
     * Compares two doubles by their integer parts only, each obtained by a narrowing cast to int.
     * Java's cast sends NaN to 0, so NaN matches 0.4. It clamps values beyond the int range to
     * Integer.MIN_VALUE or Integer.MAX_VALUE, so 3.0E9 matches 5.0E9 because both become
     * Integer.MAX_VALUE. The method reads no table state and does not depend on lrVersion.
     */
    public static boolean intPartsEqual(final double _a, final double _b) {
        // The cast truncates toward zero rather than rounding. 3.9 and 3.1 both become 3 and
        // match, and -0.9 and 0.9 both become 0 and match. 2.99 and 3.01, only 0.02 apart, become
        // 2 and 3 and do not match.
        if ((int) _a == (int) _b) {
            // Reached when both truncated values are the same int. This includes two inputs
            // outside the int range on the same side, which clamp to the same bound.
            return true;
        }
        // Every other pair lands here, including pairs far less than 1 apart that straddle a whole
        // number, such as 4.999 and 5.0, which truncate to 4 and 5.
        return false;
    }

    /**
     * Returns the lower bound of row i in whichever table lrVersion selects at the moment of the
     * call. The lookup is a direct array index, so i must lie between 0 and getRowCount() - 1 for
     * the same table; outside that range the access throws ArrayIndexOutOfBoundsException. Worked
     * example: getMin(17) gives 0.0 while lrVersion is below 6.6, because row 17 of legacyRows is
     * HighlightRecovery. At 6.6 or above it gives -100.0, because row 17 of currentRows is
     * Contrast2012.
     */
    public static double getMin(int i) {
        // The version test runs on every call rather than once, so if SolvaZoApp2.lrVersion
        // changes between calls, the same i starts reading the other table. The threshold is
        // inclusive: 6.6 or more selects currentRows, so 6.5 reads legacyRows and 7.0 reads
        // currentRows. getMax, getTable and getRowCount repeat the same comparison. All four must
        // keep the same threshold so that a row count, a table and a bound always come from one
        // table.
        if (SolvaZoApp2.lrVersion >= 6.6) {
            // The cast from Object to double unboxes through Double and relies on every min entry
            // in currentRows being a double literal. Example: getMin(13), the Temperature row,
            // returns 2000.0 here.
            return (double) currentRows[i][minColumn];
        } else {
            // Same cast, applied to legacyRows. Example: getMin(4) reads the Exposure row and
            // returns -4.0, where currentRows would return -5.0 for Exposure2012 at that index.
            return (double) legacyRows[i][minColumn];
        }
    }

    /**
     * Returns the upper bound of row i, mirroring getMin with maxColumn in place of minColumn,
     * under the same index range and version rule. A caller that needs a row's full span must call
     * both while lrVersion is unchanged, or it may pair a min from one table with a max from the
     * other. Example: with lrVersion below 6.6, rows 17 give 0.0 and 100.0 for HighlightRecovery.
     * At 6.6 or above they give -100.0 and 100.0 for Contrast2012.
     */
    public static double getMax(int i) {
        // Same inclusive threshold as getMin: 6.6 and above read currentRows. A 0.0 bound on a
        // String row, such as WhiteBalance at index 12, is returned like any other number; nothing
        // here marks it as absent.
        if (SolvaZoApp2.lrVersion >= 6.6) {
            // Example: getMax(6) returns 20.0 here for ProcessVersion. getMax(13) returns 50000.0
            // for Temperature, which has the same index and range in both tables.
            return (double) currentRows[i][maxColumn];
        } else {
            // Example: getMax(6) returns 0.0 here, because the legacy ProcessVersion row stores
            // 0.0 for both bounds. getMax(11) returns 45.0 for CropAngle, the same as in the other
            // table.
            return (double) legacyRows[i][maxColumn];
        }
    }

    /**
     * Returns the full row array of the table lrVersion selects, for callers that need tags,
     * headers, descriptions or colors rather than just bounds. The array itself is returned, not a
     * copy. Replacing a row or writing into one through the result changes what getMin, getMax,
     * isNumeric and every later getTable call see for the rest of the run. Rows are indexed from 0
     * and columns by the constants at the top of the class. Column 0 holds the XMP tag and columns
     * 2 and 3 the header and description; none of these three has a named constant.
     */
    public static Object[][] getTable() {
        // The check runs on each call, so a caller that keeps the returned array keeps using that
        // table even after lrVersion crosses 6.6; only a fresh call picks up the change.
        if (SolvaZoApp2.lrVersion >= 6.6) {
            // Compared with legacyRows, this table replaces Exposure, HighlightRecovery,
            // FillLight, Shadows, Brightness, Contrast and Clarity with the 2012 rows. Its
            // gradient blocks use the 2012 local rows and add LocalTemperature, LocalTint,
            // LocalLuminanceNoise and LocalMoire. It moves the CameraProfile block after the
            // gradients and reorders the post-crop vignette rows. The tag at a given index
            // therefore differs at index 4, at 17 through 22 and in most rows from the post-crop
            // block onward.
            return currentRows;
        } else {
            // legacyRows is returned for any lrVersion below 6.6. Its gradient blocks have no
            // temperature, tint, luminance-noise or moire rows and use LocalExposure and
            // LocalContrast without the 2012 suffix. A tag found in one table may therefore be
            // missing from the other.
            return legacyRows;
        }
    }

    /**
     * Returns the number of rows in the selected table, the exclusive upper limit for the index
     * passed to getMin, getMax and isNumeric. currentRows holds ten more rows than legacyRows, all
     * in the two gradient blocks. A count read under one lrVersion and used after it changes can
     * skip the last rows, or run past the end of the shorter table with
     * ArrayIndexOutOfBoundsException.
     */
    public static int getRowCount() {
        // Same inclusive 6.6 threshold as the other accessors. Keeping the four tests identical is
        // what lets a loop from 0 to this count index the table the other methods read.
        if (SolvaZoApp2.lrVersion >= 6.6) {
            // Neither table is empty, so a loop bounded by this count always runs at least once.
            return currentRows.length;
        } else {
            return legacyRows.length;
        }
    }

    /**
     * True for the rows of the current table whose values are numbers (type Double or Integer).
     */
    public static boolean isNumeric(int i) {
        // The type string is fetched through getTable, so the answer follows the table lrVersion
        // selects now. The same index can give different answers across versions: isNumeric(1) is
        // true for the legacy Integer width row but false for the current String one. An index
        // outside 0 to getRowCount() - 1 throws ArrayIndexOutOfBoundsException. The cast to String
        // relies on every row holding a String at typeColumn.
        String type = (String) getTable()[i][typeColumn];
        // A substring test on the fully qualified name rather than an equality test, so
        // java.lang.Double and java.lang.Integer match and java.lang.String does not. Rows such as
        // RawFileName, WhiteBalance, LensProfileDigest and ConvertToGrayscale return false, even
        // though getMin and getMax still return their 0.0 bounds.
        return type.contains("Double") || type.contains("Integer");
    }

}
