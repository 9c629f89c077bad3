/*
 * Keeps the develop settings, rating, reference area and preview image of one photo, and moves
 * them between an XMP metadata object and an Object array that has one slot per
 * DevelopSettingsTable row. readFromXmp fills the array and can also fill the savedValues
 * baseline. writeToXmp does the reverse and can reset that baseline, and hasChanges compares the
 * current state with the baseline. loadPreview gets a preview from a proxy folder, a stub cache
 * file or the photo file itself, keeps it as JPEG bytes and then calls refresh. refresh runs
 * computeStatistics, which measures a histogram and the mean brightness over the reference area. A
 * pending exposure and the exposure before deflicker live outside the array, and writeToXmp merges
 * them into the exposure row.
 */
package solvazo.photo;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPSchemaRegistry;
import com.adobe.xmp.XMPUtils;
import com.adobe.xmp.options.PropertyOptions;
import com.adobe.xmp.properties.XMPProperty;

import strings.PackedId;

import deflicker.ProcessType;

import de.schlichtherle.license.k;

import histogram.HistogramData;

import it.tidalwave.imageio.raw.RAWImageReadParam;
import it.tidalwave.imageio.raw.Source;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.media.jai.Histogram;
import javax.media.jai.JAI;
import javax.media.jai.ROIShape;
import javax.media.jai.RenderedOp;

import solvazo.DevelopSettingsTable;
import solvazo.SolvaZoApp2;
import solvazo.PhotoTableModel;
import solvazo.tools.ExifTool;
import solvazo.xmp.XmpUtil;

import org.apache.log4j.Logger;

public final class PhotoSettings
{
    /**
     * Shared registry that readFromXmp uses to turn an "xmp" or "exif" key prefix into its
     * namespace URI.
     */
    public static XMPSchemaRegistry schemaRegistry = XMPMetaFactory.getSchemaRegistry();
    private static Logger logger = SolvaZoApp2.logger;
    /**
     * Index 0 holds the file name relative to path, and 1 and 2 hold width and height as Integer.
     * The other rows hold Double, Integer or String, as the row's type column says. Null means
     * unset.
     */
    private Object[] values = null;
    /**
     * Baseline for hasChanges. It is filled by readFromXmp or writeToXmp when they are asked to
     * save a baseline, by parts of readFromXmp that always set it, and by setSavedValue.
     */
    private Object[] savedValues = null;
    /**
     * Relative box, with coordinates from 0 to 1, over which computeStatistics measures the
     * preview. writeToXmp stores it as five lrt properties.
     */
    private PhotoState referenceArea = new PhotoState();
    /**
     * Baseline of referenceArea, compared with sameAs in hasChanges.
     */
    private PhotoState originalReferenceArea = new PhotoState();
    private XMPMeta xmpMeta = null;
    /**
     * The preview is held only as compressed JPEG bytes in jpgData. Null means nothing is loaded,
     * and computeStatistics then calls loadPreview.
     */
    private PreviewHolder previewHolder = new PreviewHolder();
    /**
     * Mean of the first band over the reference area, scaled to the range 0 to 1 by
     * computeStatistics.
     */
    private Double meanBrightness = null;
    private Double exposureOffset = null;
    /**
     * Exposure that writeToXmp moves into the exposure row; the comment inside writeToXmp traces
     * how.
     */
    private Double pendingExposure = null;
    private ProcessType processType = null;
    private int rating = 0;
    /**
     * Baseline of rating for hasChanges.
     */
    private int savedRating = 0;
    private String path = null;
    private File rawFile = null;
    private String label;
    /**
     * Both cache fields are set by loadPreview and read by saveStub, so saveStub writes nothing
     * before a first loadPreview.
     */
    private File cacheFile = null;
    private String cacheDir = null;
    /**
     * Set when stubs are on and the preview had to be built from the photo file. setEmptyPreview
     * clears it so a placeholder is not cached.
     */
    private boolean stubCreated = false;
    /**
     * The exposure row is the first row after PhotoTableModel's read-only columns.
     */
    public static final int exposureIndex = PhotoTableModel.readOnlyColumnCount;
    /**
     * Row of the first key containing "CropTop". loadValueFromXmp and adjustValue treat it and the
     * four rows after it as the crop block.
     */
    public static final int cropTopIndex = findIndex("CropTop");
    public static final int whiteBalanceIndex = findIndex("WhiteBalance");
    /**
     * Value the exposure row held before a pending exposure replaced it. It is written as
     * ExposureBeforeDeflicker and written back by flushExposure.
     */
    private Double exposureBeforeDeflicker = null;
    /**
     * Baseline of exposureBeforeDeflicker for hasChanges.
     */
    private Double savedExposure = null;
    /**
     * Exposure data read from and written to the lrt namespace as plain strings; each has a saved
     * twin below as its baseline.
     */
    private String shutterSpeed = null;
    private String iso = null;
    private String aperture = null;
    private String savedShutterSpeed = null;
    private String savedIso = null;
    private String savedAperture = null;
    /**
     * Forces hasChanges to report a change after resetMetadata or initializeXmp until
     * clearModified is called.
     */
    private boolean modified = false;

    /**
     * Both arrays start all null, sized to the table's row count. The file name at index 0 must be
     * stored through setValueAt before loadPreview, isJpeg or getFileName can give a result.
     */
    public PhotoSettings(final String aPath)
    {
        this.values = new Object[ DevelopSettingsTable.getRowCount() ];
        this.savedValues = new Object[ DevelopSettingsTable.getRowCount() ];
        this.path = aPath;
    }

    /**
     * Uses the first JPEG writer ImageIO offers, at explicit quality SolvaZoApp2.previewQuality /
     * 100; for example 85 gives 0.85. Any failure is logged and gives null, which callers store as
     * "no preview".
     */
    private static byte[] compressToJpg( final BufferedImage aimage )
    {
        try
        {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ImageOutputStream output = ImageIO.createImageOutputStream( baos );

            final ImageWriter writer = ImageIO.getImageWritersByFormatName( "jpg" ).next();
            final ImageWriteParam iwparam = writer.getDefaultWriteParam();
            iwparam.setCompressionMode( ImageWriteParam.MODE_EXPLICIT );
            iwparam.setCompressionQuality( SolvaZoApp2.previewQuality / 100.0f );
            writer.setOutput( output );
            writer.write( null, new IIOImage( aimage, null, null ), iwparam );
            final byte[] result = baos.toByteArray();
            writer.dispose();
            output.close();
            baos.close();
            return  result;

        }
        catch ( final Exception e )
        {
            PhotoSettings.logger.error( "Cannot compress preview to jpg.", e );
            return null;
        }
    }

    /**
     * Null input gives null. ImageIO.read also gives null when no reader recognizes the bytes, and
     * an IOException is logged and gives null.
     */
    private static BufferedImage decodeJpg( final byte[] bytes )
    {
        BufferedImage result = null;

        if ( bytes == null )
        {
            return null;
        }

        try
        {
            final ByteArrayInputStream bais = new ByteArrayInputStream( bytes );
            result = ImageIO.read( bais );
            bais.close();
        }
        catch ( final IOException e )
        {
            PhotoSettings.logger.error( "Error when decompressing jpg-preview.", e );
        }

        return result;
    }

    public final String getFileName()
    {
        return (String) this.values[ 0 ];
    }

    public final String getPath()
    {
        return this.path;
    }

    public final int getValueCount()
    {
        return this.values.length;
    }

    /**
     * Returns 0 while row 1 is unset; loadPreview and applyCrop read 0 as "width unknown".
     */
    public final int getWidth()
    {
        int result = 0;

        if ( this.getValueAt( 1 ) != null )
        {
            result = (Integer) this.getValueAt( 1 );
        }

        return result;
    }

    public final void setWidth( final int aValue )
    {
        this.values[ 1 ] = aValue;
    }

    /**
     * Same as getWidth for row 2: 0 while the height is unset.
     */
    public final int getHeight()
    {
        int result = 0;
        if ( this.getValueAt( 2 ) != null )
        {
            result = (Integer) this.getValueAt( 2 );
        }
        return result;
    }

    public final void setHeight( final int aValue )
    {
        this.values[ 2 ] = aValue;
    }

    /**
     * Decodes the stored bytes on each call, so each caller gets a new BufferedImage, and changes
     * to it do not reach the stored preview.
     */
    public final BufferedImage getPreview()
    {
        return decodeJpg( this.previewHolder.jpgData );
    }

    public final boolean hasPreview()
    {
        if ( this.previewHolder.jpgData != null )
        {
            return true;
        }

        return false;
    }

    /**
     * Only positive ratings count; zero or negative means no rating.
     */
    public final boolean hasRating()
    {
        if ( this.rating > 0 )
        {
            return true;
        }

        return false;
    }

    public final int getRating()
    {
        return this.rating;
    }

    public final void setRating( final int aRating )
    {
        this.rating = aRating;
    }

    public final void clearModified()
    {
        this.modified = false;
    }

    /**
     * Returns the live array, so writes through it change this object and show up in hasChanges.
     */
    public final Object[] getValues()
    {
        return this.values;
    }

    /**
     * Returns null for an unset row; any other value is shown through its toString.
     */
    public final String getValueAsString( final int aIndex )
    {
        if ( this.values[ aIndex ] != null )
        {
            return this.values[ aIndex ].toString();
        }
        else
        {
            return null;
        }
    }

    /**
     * An unknown label gives null rather than an exception. The label is matched by substring
     * through findIndex.
     */
    public final Object getValue( final String aLabel )
    {
        final int findex = findIndex( aLabel );
        if ( findex >= 0 )
        {
            return getValueAt( findex );
        }
        else
        {
            return null;
        }
    }

    /**
     * A label that matches no row is ignored without notice.
     */
    public final void setValue( final String aLabel, final Object aValue )
    {
        final int findex = findIndex( aLabel );
        if ( findex >= 0 )
        {
            this.values[ findex ] = aValue;
        }
    }

    /**
     * Scans from row 1, so row 0 is never matched, and returns the first row whose key contains
     * aLabel, or -1. For example "CreateDate" finds a key such as "xmp:CreateDate". Because the
     * match is by substring, a short label stops at the first longer key that contains it.
     */
    public static int findIndex( final String aLabel )
    {
        for ( int i = 1; i < DevelopSettingsTable.getTable().length; i++ )
        {
            if ( ((String) DevelopSettingsTable.getTable()[ i ][ 0 ]).contains( aLabel ) )
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives null when the array is null; an index outside the array throws.
     */
    public final Object getValueAt( final int aIndex )
    {
        if ( this.values == null )
        {
            return null;
        }
        else
        {
            return this.values[ aIndex ];
        }
    }

    /**
     * Unless askingForReload is set, it tries a JPEG in the "proxys" folder under the base
     * directory, then the stub cache file. Otherwise, or when both fail, it decodes the photo
     * itself. A JPEG is read with ImageIO, a DNG through ExifTool, and other raw files through
     * ExifTool, then a raw ImageIO reader, then an embedded thumbnail. Decoded images are scaled,
     * stored as JPEG, cached as a stub when stubCreated is set, and refresh runs. Failures store
     * the 1x1 placeholder and return without refresh.
     */
    public final synchronized void loadPreview( final int aPreviewWidth, final int aPreviewHeight,
                                                final boolean askingForReload )
    {
        Graphics g = null;
        BufferedImage bImage = null;

        // Without a file name no path can be built, so the method returns before the old preview
        // bytes are cleared.
        if ( this.values[ 0 ] == null )
        {
            PhotoSettings.logger.error( "Could not get filename" );
            return;
        }

        final String imgPath = (String) this.values[ 0 ];
        final File imgFile = new File( this.path + File.separator + imgPath );

        // The stub folder is named by path.hashCode() under stubsDir, so all photos in one
        // directory share a folder. The file name inside comes from k.a of the image file, with a
        // leading dot.
        this.cacheDir = SolvaZoApp2.stubsDir + File.separator + this.path.hashCode();
        this.cacheFile = new File( this.cacheDir + File.separator + "." + k.a( imgFile ) + ".jpg" );

        // Cleared so the final compress step encodes what this call found, and a preview from an
        // earlier call is not kept.
        this.previewHolder.jpgData = null;

        if ( !askingForReload )
        {
            final File proxyDir = new File( SolvaZoApp2.mainWindow.getBaseDirectory() + File.separator + "proxys" );
            if ( proxyDir.exists() && proxyDir.isDirectory() )
            {
                final File proxyFile = new File(
                        SolvaZoApp2.mainWindow.getBaseDirectory() + File.separator + "proxys" + File.separator
                                + k.a( imgFile ) + ".jpg" );
                try
                {
                    // A missing or unreadable proxy leaves bImage null, either through the catch
                    // or through a null return, so the stub cache is tried next.
                    bImage = ImageIO.read( proxyFile );
                    PhotoSettings.logger.debug( "Used Proxy: " + proxyFile.getAbsolutePath() );
                }
                catch ( final Exception e )
                {
                    bImage = null;
                }
            }

            if ( bImage == null )
            {
                if ( this.cacheFile.exists() )
                {
                    try
                    {
                        // Both catch blocks leave bImage null, so a broken stub file leads to
                        // decoding the photo file.
                        bImage = ImageIO.read( this.cacheFile );
                    }
                    catch ( final IOException e )
                    {
                        bImage = null;
                    }
                    catch ( final Exception e )
                    {
                        bImage = null;
                    }
                }
            }
        }
        else
        {
            bImage = null;
        }

        // An image narrower than 5 pixels, such as a 1x1 placeholder, is not used as a preview,
        // and the preview is rebuilt from the photo file.
        if ( (bImage != null) && (bImage.getWidth() < 5) )
        {
            bImage = null;
            PhotoSettings.logger.warn( "Resetting stub for " + this.values[ 0 ] );
        }

        if ( bImage == null )
        {
            // Marks that the result comes from the photo file and should be cached as a stub once
            // it is scaled.
            if ( SolvaZoApp2.useStubs )
            {
                this.stubCreated = true;
            }

            ImageReader reader = null;

            // The test ignores case and accepts any name ending in "jpg" or "jpeg", with or
            // without a dot, while isJpeg requires the dot.
            if ( imgPath.toLowerCase().endsWith( "jpg" ) || imgPath.toLowerCase().endsWith( "jpeg" ) )
            {

                try
                {
                    bImage = ImageIO.read( imgFile );
                    // An unreadable JPEG gets the empty preview, so it is read only once, and
                    // refresh is not called.
                    if ( bImage == null )
                    {
                        this.setEmptyPreview();
                        return;
                    }

                    // Rows 1 and 2 are filled from the decoded JPEG only while they are 0 or
                    // unset, so dimensions already read from XMP are kept.
                    if ( this.getWidth() == 0 )
                    {
                        this.values[ 1 ] = bImage.getWidth();
                    }

                    if ( this.getHeight() == 0 )
                    {
                        this.values[ 2 ] = bImage.getHeight();
                    }
                }
                catch ( final Throwable e )
                {
                    PhotoSettings.logger.error( "Could not load preview for JPG: " + imgPath, e );
                    this.setEmptyPreview();
                    return;
                }
            }
            else if ( imgPath.toLowerCase().endsWith( "dng" ) )
            {
                // try to extract preview from dng

                bImage = this.loadRawPreview( imgFile );
                // loadRawPreview gives null when ExifTool cannot be started or returns no preview;
                // a DNG gets no further fallback and ends with the placeholder.
                if ( bImage == null )
                {
                    PhotoSettings.logger.error( "Could not load DNG preview, probably there is no one embedded.." );
                    this.setEmptyPreview();
                    return;
                }
            }
            else
            // read raw preview
            {
                // first try ExifTool
                if ( bImage == null )
                {
                    // ExifTool is tried first for other raw files. It can also set rows 1 and 2
                    // from the tiff properties in xmpMeta.
                    bImage = this.loadRawPreview( imgFile );
                }

                if ( bImage == null )
                {
                    try
                    {
                        // If ImageIO has no reader for the file, next() throws. The outer catch
                        // then leaves both bImage and reader null, which also skips the thumbnail
                        // step.
                        reader = ImageIO.getImageReaders( imgFile ).next();
                        reader.setInput( ImageIO.createImageInputStream( imgFile ) );
                        reader.getImageMetadata( 0 );

                        // The pixel dimension rows are taken from the reader only when they are
                        // still unset.
                        if ( this.getValue( "PixelXDimension" ) == null )
                        {
                            this.values[ findIndex( "PixelXDimension" ) ] = reader.getWidth( 0 );
                        }

                        if ( this.getValue( "PixelYDimension" ) == null )
                        {
                            this.values[ findIndex( "PixelYDimension" ) ] = reader.getHeight( 0 );
                        }

                        try
                        {
                            // Asks the raw reader for its full-size preview. An
                            // IllegalArgumentException is logged at debug level and leaves bImage
                            // null, so the thumbnail step runs.
                            bImage = reader.read( 0, new RAWImageReadParam( Source.FULL_SIZE_PREVIEW ) );
                        }
                        catch ( final IllegalArgumentException e )
                        {
                            PhotoSettings.logger.debug( "Can't extract fullsize preview natively, trying preview." );
                        }
                    }
                    catch ( final Throwable e )
                    {
                        // Any other failure, Errors included, ends this path with bImage null.
                        bImage = null;
                    }
                }

                if ( bImage == null && reader != null )
                {
                    try
                    {
                        // With more than one embedded thumbnail the second (index 1) is used,
                        // otherwise the first. "using thumbnail" is drawn onto it in XOR mode so
                        // the fallback shows in the preview.
                        if ( reader.getNumThumbnails( 0 ) > 1 )
                        {
                            bImage = reader.readThumbnail( 0, 1 );
                            g = bImage.getGraphics();
                            g.setColor( Color.LIGHT_GRAY );
                            g.setXORMode( Color.GRAY );
                            g.drawString( "using thumbnail", 10, 20 );
                        }
                        else if ( reader.getNumThumbnails( 0 ) > 0 )
                        {
                            bImage = reader.readThumbnail( 0, 0 );
                            g = bImage.getGraphics();
                            g.setColor( Color.LIGHT_GRAY );
                            g.setXORMode( Color.GRAY );
                            g.drawString( "using thumbnail", 10, 20 );
                        }
                    }
                    catch ( final IOException e )
                    {
                        // a missing preview is handled in the finally block
                    }
                    finally
                    {
                        // Runs after the IOException catch as well, so a failed thumbnail read
                        // also ends with the placeholder and a return.
                        if ( bImage == null )
                        {
                            PhotoSettings.logger.error( "Could not load any preview, probably there is no one embedded." );
                            this.setEmptyPreview();
                            return;
                        }
                    }
                }
            }

            // The reader is released once the image has been read.
            if ( reader != null )
            {
                reader.dispose();
            }

            // Reached with null when no ImageIO reader matched a raw file, because the thumbnail
            // step needs a reader.
            if ( bImage == null )
            {
                this.setEmptyPreview();
                return;
            }

            // Stretches to exactly the requested size without keeping the aspect ratio; a
            // 6000x4000 image scaled to 300x300 becomes square.
            bImage = scaleImage( bImage, aPreviewWidth, aPreviewHeight, RenderingHints.VALUE_INTERPOLATION_BILINEAR );

            // The bytes are compressed here first because saveStub writes jpgData to the cache
            // file.
            if ( this.stubCreated )
            {
                if ( this.previewHolder.jpgData == null )
                {
                    this.previewHolder.jpgData = PhotoSettings.compressToJpg( bImage );
                }
                this.saveStub();
            }

        }

        // Images read from a proxy or stub skip scaling and are compressed here at the size they
        // have.
        if ( this.previewHolder.jpgData == null )
        {
            this.previewHolder.jpgData = PhotoSettings.compressToJpg( bImage );
        }

        // jpgData is set by now, so the computeStatistics call inside refresh does not call
        // loadPreview again.
        this.refresh();
    }

    /**
     * Stores a 1x1 black image (JPEG holds no transparency). Clearing stubCreated keeps this placeholder out of the stub
     * cache.
     */
    private void setEmptyPreview()
    {
        this.stubCreated = false;
        this.previewHolder.jpgData = PhotoSettings.compressToJpg( new BufferedImage( 1, 1, BufferedImage.TYPE_INT_RGB ) );
    }

    /**
     * Only recomputes the statistics of the stored preview; the preview itself is not reloaded.
     */
    public final void refresh()
    {
        this.computeStatistics();
    }

    /**
     * If no preview is stored, loadPreview is called, and it ends by calling refresh, so the
     * statistics are computed inside that call and then again here. After a failed load the 1x1
     * placeholder is measured. Without a file name jpgData stays null and the method returns
     * early.
     */
    public final void computeStatistics()
    {
        final double x1 = this.referenceArea.getX1();
        final double y1 = this.referenceArea.getY1();
        final double x2 = this.referenceArea.getX2();
        final double y2 = this.referenceArea.getY2();

        if ( this.previewHolder.jpgData == null )
        {
            this.loadPreview( SolvaZoApp2.previewWidth, SolvaZoApp2.previewHeight, false );
        }

        final BufferedImage bImage = decodeJpg( this.previewHolder.jpgData );
        if ( bImage == null )
        {
            return;
        }

        final HistogramData entry = new HistogramData();

        Histogram photoHist;
        RenderedOp operator;

        final ParameterBlock hist = new ParameterBlock();
        final int[] bins = { 256 };
        final double[] low = new double[] { 0.0D };
        final double[] high = new double[] { 256D };

        hist.addSource( bImage );
        ROIShape roi = null;
        // The exact box (0, 0, 1, 1) leaves roi null, and JAI then covers the whole image. Any
        // other box is turned into pixels: 0.25 to 0.75 on a 400x300 preview gives Rectangle(100,
        // 75, 200, 150).
        if ( !((x1 == 0.0D) && (y1 == 0.0D) && (x2 == 1.0D) && (y2 == 1.0D)) )
        {
            final Rectangle drect = new Rectangle( (int) (x1 * bImage.getWidth()), (int) (y1 * bImage.getHeight()),
                    (int) (bImage.getWidth() * (x2 - x1)), (int) (bImage.getHeight() * (y2 - y1)) );
            roi = new ROIShape( drect );
        }
        hist.add( roi );
        // Sampling periods of 1 and 1 count every pixel. The 256 bins from 0 up to 256 give one
        // bin per 8-bit level.
        hist.add( 1 );
        hist.add( 1 );
        hist.add( bins );
        hist.add( low );
        hist.add( high );

        try
        {
            operator = JAI.create( "histogram", hist, null );
        }
        catch ( final Throwable e )
        {
            // A failure here returns before meanBrightness is updated, so the previous value
            // stays.
            PhotoSettings.logger.error( "Could not create histogram", e );
            return;
        }

        // getBins holds one bin array per band, and HistogramData keeps all of them.
        photoHist = (Histogram)operator.getProperty( "histogram" );
        entry.setBins( photoHist.getBins() );

        double meanMonochrome = 0;

        final ParameterBlock mean = new ParameterBlock();
        mean.addSource( bImage );
        mean.add( roi );
        mean.add( 1 );
        mean.add( 1 );
        double[] meanvalue;
        operator = JAI.create( "mean", mean, null );
        meanvalue = (double[])operator.getProperty( "mean" );
        // Only the first band's mean is used, divided by 255, so a mean of 127.5 gives 0.5.
        meanMonochrome = meanvalue[ 0 ];
        meanMonochrome = meanMonochrome / 255.0D;
        this.meanBrightness = meanMonochrome;

        // Also get some extrema values, averaged over the first three bands

        double[][] extrema = null;

        // Extrema are taken over the whole image with a null ROI. Row 0 holds the minimum and row
        // 1 the maximum per band, and bands 0 to 2 are averaged into local values.
        final ParameterBlock pb = new ParameterBlock();
        pb.addSource( bImage );
        pb.add( null );
        pb.add( 1 );
        pb.add( 1 );
        operator = JAI.create( "extrema", pb );
        extrema = (double[][])operator.getProperty( "extrema" );
        final int averageMin = (int) ((extrema[ 0 ][ 0 ] + extrema[ 0 ][ 1 ] + extrema[ 0 ][ 2 ]) / 3);
        final int averageMax = (int) ((extrema[ 1 ][ 0 ] + extrema[ 1 ][ 1 ] + extrema[ 1 ][ 2 ]) / 3);
    }

    /**
     * The display name is column 3 of the row.
     */
    public static String getColumnName( final int aColumnIndex )
    {
        return (String) DevelopSettingsTable.getTable()[ aColumnIndex ][ 3 ];
    }

    public static Color getColumnColor( final int aColumnIndex )
    {
        return (Color) DevelopSettingsTable.getTable()[ aColumnIndex ][ DevelopSettingsTable.colorColumn ];
    }

    /**
     * Re-reads everything and makes the read values the new baseline, so afterwards only the
     * modified flag or later edits make hasChanges true.
     */
    public final void reloadXmp()
    {
        this.readFromXmp( true );
    }

    /**
     * Does nothing when xmpMeta is null. Keys beginning with "xmp:" or "exif:" are looked up in
     * that prefix's namespace, and all others in the crs namespace. Each value is parsed by the
     * row's type column. aSaveBaseline decides whether the table rows and the rating update their
     * baselines; the reference area, exposure data, dimensions and date set their baselines in any
     * case.
     */
    public final void readFromXmp( final boolean aSaveBaseline )
    {
        String nsuri = XmpUtil.crsNamespace;

        if ( this.xmpMeta != null )
        {
            for ( int i = 0; i < this.values.length; i++ )
            {
                String value = null;
                String key = (String) DevelopSettingsTable.getTable()[ i ][ 0 ];
                nsuri = XmpUtil.crsNamespace;
                if ( key.startsWith( "xmp:" ) || key.startsWith( "exif:" ) )
                {
                    // For example "exif:PixelXDimension" splits into the prefix "exif", resolved
                    // through the schema registry, and the property name "PixelXDimension".
                    final int separator = key.indexOf( ':' );
                    final String prefix = key.substring( 0, separator );
                    key = key.substring( separator + 1, key.length() );
                    nsuri = PhotoSettings.schemaRegistry.getNamespaceURI( prefix );
                }
                try
                {
                    // An absent property gives null here, and Double and Integer rows are then set
                    // to null.
                    value = this.xmpMeta.getPropertyString( nsuri, key );
                }
                catch ( final XMPException e )
                {
                    PhotoSettings.logger.error( "Couldn't load String property: " + key, e );
                }

                final String typeName = (String) DevelopSettingsTable.getTable()[ i ][ DevelopSettingsTable.typeColumn ];

                if ( typeName.contains( "Double" ) )
                {
                    Double dvalue = null;
                    if ( value != null )
                    {
                        try
                        {
                            // The text is passed through k.b before parsing. Text that still does
                            // not parse is logged and stored as 0.0, so the row is not left null.
                            dvalue = Double.parseDouble( k.b( value ) );
                        }
                        catch ( final NumberFormatException e )
                        {
                            PhotoSettings.logger.error( "Can't convert String \"" + value + "\" to Double." );
                            dvalue = 0.0;
                        }
                    }

                    this.values[ i ] = dvalue;
                }
                else if ( typeName.contains( "Integer" ) )
                {
                    Integer ivalue = null;
                    if ( value != null )
                    {
                        try
                        {
                            ivalue = Integer.parseInt( k.b( value ) );
                        }
                        catch ( final NumberFormatException e )
                        {
                            PhotoSettings.logger.error( "Can't convert String \"" + value + "\" to Integer." );
                            ivalue = 0;
                        }
                    }

                    this.values[ i ] = ivalue;
                }
                else
                {
                    // String rows at readOnlyColumnCount or below keep what they held, which
                    // protects the file name at index 0.
                    if ( i > PhotoTableModel.readOnlyColumnCount )
                    {
                        this.values[ i ] = value;
                    }
                }

                if ( aSaveBaseline )
                {
                    // The baseline holds the same object as values, so Arrays.equals in hasChanges
                    // matches until the value is replaced.
                    this.savedValues[ i ] = this.getValueAt( i );
                }
            }

            try
            {
                nsuri = XmpUtil.xmpNamespace;

                // An unparsable rating becomes 0. When the property is absent the rating becomes 0
                // but savedRating is left as it was.
                final String svValue = this.xmpMeta.getPropertyString( nsuri, "Rating" );
                if ( svValue != null )
                {
                    int ivalue = 0;
                    try
                    {
                        ivalue = Integer.parseInt( svValue );
                    }
                    catch ( final NumberFormatException e )
                    {
                    }

                    this.rating = ivalue;
                    if ( aSaveBaseline )
                    {
                        this.savedRating = this.rating; // backup
                    }
                }
                else
                {
                    this.rating = 0;
                }
            }
            catch ( final XMPException e )
            {
                PhotoSettings.logger.error( "Couldn't load property.", e );
            }

            try
            {
                nsuri = XmpUtil.lrtNamespace;

                final String x1String = this.xmpMeta.getPropertyString( nsuri, "ReferenceBoxX1" );
                final String x2String = this.xmpMeta.getPropertyString( nsuri, "ReferenceBoxX2" );
                final String y1String = this.xmpMeta.getPropertyString( nsuri, "ReferenceBoxY1" );
                final String y2String = this.xmpMeta.getPropertyString( nsuri, "ReferenceBoxY2" );
                final String keyFrameString = this.xmpMeta.getPropertyString( nsuri, "ReferenceKeyFrame" );

                Float x1 = null;
                Float x2 = null;
                Float y1 = null;
                Float y2 = null;
                Boolean keyFrame = null;

                // The box is applied only when all five properties are present; otherwise both
                // reference areas keep what they held. A number that does not parse resets both to
                // the full frame 0, 0, 1, 1.
                if ( (x1String != null) && (x2String != null) && (y1String != null) && (y2String != null)
                        && (keyFrameString != null) )
                {
                    x1 = Float.parseFloat( x1String );
                    x2 = Float.parseFloat( x2String );
                    y1 = Float.parseFloat( y1String );
                    y2 = Float.parseFloat( y2String );
                    keyFrame = Boolean.parseBoolean( keyFrameString );
                }

                if ( (x1 != null) && (x2 != null) && (y1 != null) && (y2 != null) && (keyFrame != null) )
                {
                    this.referenceArea = new PhotoState( x1, y1, x2, y2, keyFrame );
                    this.originalReferenceArea = new PhotoState( x1, y1, x2, y2, keyFrame );
                }

            }
            catch ( final XMPException e )
            {
                PhotoSettings.logger.error( "Couldn't load reference area.", e );
            }
            catch ( final NumberFormatException e )
            {
                this.referenceArea = new PhotoState( 0, 0, 1, 1, false );
                this.originalReferenceArea = new PhotoState( 0, 0, 1, 1, false );
            }

            try
            {
                nsuri = XmpUtil.lrtNamespace;

                final String svValue = this.xmpMeta.getPropertyString( nsuri, "ExposureBeforeDeflicker" );
                // An empty string counts as absent.
                if ( (svValue != null) && (!svValue.equals( "" )) )
                {
                    this.exposureBeforeDeflicker = Double.parseDouble( svValue );
                }
                else
                {
                    this.exposureBeforeDeflicker = null;
                }
            }
            catch ( final XMPException e )
            {
                PhotoSettings.logger.error( "Couldn't load exp-before-deflicker.", e );
                this.exposureBeforeDeflicker = null;
            }
            catch ( final NumberFormatException e )
            {
                PhotoSettings.logger.error( "Couldn't load exp-before-deflicker.", e );
                this.exposureBeforeDeflicker = null;
            }
            // Set whatever aSaveBaseline says, so reading the file never shows
            // exposureBeforeDeflicker as a change.
            this.savedExposure = this.exposureBeforeDeflicker;

            try
            {
                // Width and Height overwrite rows 1 and 2 and their baselines whatever
                // aSaveBaseline says. A value that does not parse sets both to 3 and 2. For
                // example, a Height of "abc" replaces an already stored width of 6000 with 3.
                final String widthString = this.xmpMeta.getPropertyString( XmpUtil.lrtNamespace, "Width" );
                final String heightString = this.xmpMeta.getPropertyString( XmpUtil.lrtNamespace, "Height" );

                if ( widthString != null )
                {
                    final int widthValue = Integer.parseInt( widthString );
                    this.values[ 1 ] = widthValue;
                    this.savedValues[ 1 ] = this.getWidth();
                }

                if ( heightString != null )
                {
                    final int heightValue = Integer.parseInt( heightString );
                    this.values[ 2 ] = heightValue;
                    this.savedValues[ 2 ] = this.getHeight();
                }
            }
            catch ( final XMPException e )
            {
                PhotoSettings.logger.error( "Couldn't load dimensions" );
            }
            catch ( final NumberFormatException e )
            {
                this.values[ 1 ] = 3;
                this.values[ 2 ] = 2;
                this.savedValues[ 1 ] = 3;
                this.savedValues[ 2 ] = 2;
            }

            try
            {
                // The XMP CreateDate wins, and the exif DateTimeOriginal is used only when it is
                // absent. Value and baseline are set together.
                final int datePosition = findIndex( "xmp:CreateDate" );

                // Read createDate from XMP
                String dateString = this.xmpMeta.getPropertyString( XmpUtil.xmpNamespace, "CreateDate" );

                // Fall back to the EXIF date if no xmp date was found
                if ( dateString == null )
                {
                    dateString = this.xmpMeta.getPropertyString( XmpUtil.exifNamespace, "DateTimeOriginal" );

                }
                this.values[ datePosition ] = dateString;
                this.savedValues[ datePosition ] = dateString;
            }
            catch ( final XMPException e )
            {
                PhotoSettings.logger.error( "Could not store DateTime to XMP", e );
            }

            try
            {
                // Each exposure data string gets its baseline at once, so a fresh read shows no
                // change for them.
                this.aperture = this.xmpMeta.getPropertyString( XmpUtil.lrtNamespace, "Aperture" );
                this.savedAperture = this.aperture;
                this.shutterSpeed = this.xmpMeta.getPropertyString( XmpUtil.lrtNamespace, "ShutterSpeed" );
                this.savedShutterSpeed = this.shutterSpeed;
                this.iso = this.xmpMeta.getPropertyString( XmpUtil.lrtNamespace, "Iso" );
                this.savedIso = this.iso;
            }
            catch ( final XMPException e )
            {
                PhotoSettings.logger.error( "Could not load Aperture / Shutterspeed / ISO from XMP", e );
            }
        }
    }

    /**
     * xmpMeta must be set. Rows from readOnlyColumnCount up to the size of aParameterNames are
     * written to the crs namespace under the name at that position in the vector, not the table
     * key. Null rows are neither written nor removed from the XMP.
     */
    public final void writeToXmp( final Vector aParameterNames, final boolean aSaveBaseline ) throws XMPException
    {
        for ( int i = PhotoTableModel.readOnlyColumnCount; i < aParameterNames.size(); i++ )
        {
            if ( this.getValueAt( i ) != null )
            {
                final String key = aParameterNames.elementAt( i ).toString();
                if ( this.getValueAt( i ) != null )
                {
                    this.xmpMeta.setProperty( XmpUtil.crsNamespace, key, this.getValueAt( i ).toString() );
                }
            }

            if ( aSaveBaseline )
            {
                this.savedValues[ i ] = this.getValueAt( i );
            }
        }

        // Uses substring matching, so this tests the first row whose key contains "Crop".
        if ( this.getValue( "Crop" ) != null )
        {
            this.xmpMeta.setProperty( XmpUtil.crsNamespace, "HasCrop", "True" );
        }

        // Width and Height are written only when positive, so unknown dimensions leave the XMP as
        // it was.
        if ( this.getWidth() > 0 )
        {
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "Width", this.getWidth() );
        }
        if ( this.getHeight() > 0 )
        {
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "Height", this.getHeight() );
        }

        // Only a non-empty date is written, so an absent or empty date never clears one already in
        // the XMP.
        if ( this.getValue( "CreateDate" ) != null )
        {
            if ( !this.getValue( "CreateDate" ).equals( "" ) )
            {
                this.xmpMeta.setProperty( XmpUtil.xmpNamespace, "CreateDate", (String) this.getValue( "CreateDate" ) );
            }
        }

        if ( aSaveBaseline )
        {
            // These three rows get their baseline here, outside the range of the loop above.
            int valIndex = findIndex( "exif:PixelXDimension" );
            Object value = this.getValueAt( findIndex( "exif:PixelXDimension" ) );
            this.savedValues[ valIndex ] = value;

            valIndex = findIndex( "exif:PixelYDimension" );
            value = this.getValueAt( findIndex( "exif:PixelYDimension" ) );
            this.savedValues[ valIndex ] = value;

            valIndex = findIndex( "xmp:CreateDate" );
            value = this.getValueAt( findIndex( "xmp:CreateDate" ) );
            this.savedValues[ valIndex ] = value;
        }

        // The current exposure must be read before it is overwritten. Example: an exposure of 0.3
        // with a pending value of 0.45 stores 0.3 as ExposureBeforeDeflicker and 0.45 as the
        // exposure. Once the pending value stands in the exposure row (an earlier save), the
        // value kept from before deflicker stays. This method leaves pendingExposure set.
        if ( this.pendingExposure != null )
        {
            if ( this.exposureBeforeDeflicker == null || !this.pendingExposure.equals( this.getValueAt( exposureIndex ) ) )
            {
                this.exposureBeforeDeflicker = (Double) this.getValueAt( exposureIndex );
            }
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "ExposureBeforeDeflicker", this.exposureBeforeDeflicker );
            this.values[ exposureIndex ] = this.pendingExposure;
            if ( aSaveBaseline )
            {
                this.savedValues[ exposureIndex ] = this.pendingExposure;
            }

            final String key = (String) DevelopSettingsTable.getTable()[ exposureIndex ][ 0 ];

            // The exposure row is written under its own table key, not the name from
            // aParameterNames.
            this.xmpMeta.setProperty( XmpUtil.crsNamespace, key, this.pendingExposure );
        }
        else
        {
            // Without a pending exposure a kept value is written again. When none is kept the
            // property is deleted, so clearing it, for example through flushExposure, also removes
            // it from the file.
            if ( this.exposureBeforeDeflicker != null )
            {
                this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "ExposureBeforeDeflicker",
                        this.exposureBeforeDeflicker );
            }
            else
            {
                this.xmpMeta.deleteProperty( XmpUtil.lrtNamespace, "ExposureBeforeDeflicker" );
            }
        }

        // A rating of zero or below is written as "0", so the property is always present
        // afterwards.
        if ( this.rating > 0 )
        {
            this.xmpMeta.setProperty( XmpUtil.xmpNamespace, "Rating", this.rating + "" );
        }
        else
        {
            this.xmpMeta.setProperty( XmpUtil.xmpNamespace, "Rating", "0" );
        }

        if ( this.referenceArea != null )
        {
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "ReferenceBoxX1", Float.toString( this.referenceArea.getX1() ) );
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "ReferenceBoxX2", Float.toString( this.referenceArea.getX2() ) );
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "ReferenceBoxY1", Float.toString( this.referenceArea.getY1() ) );
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "ReferenceBoxY2", Float.toString( this.referenceArea.getY2() ) );
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "ReferenceKeyFrame", Boolean.toString( this.referenceArea.isKeyFrame() ) );

            if ( aSaveBaseline )
            {
                // The baseline is a new PhotoState, so it is a separate object from referenceArea.
                this.originalReferenceArea = new PhotoState( this.referenceArea.getX1(), this.referenceArea.getY1(),
                        this.referenceArea.getX2(), this.referenceArea.getY2(), this.referenceArea.isKeyFrame() );
            }
        }
        // Also write aperture, shutter speed and ISO
        if ( this.aperture != null && !this.aperture.isEmpty() )
        {
            // Null or empty strings skip the write, leaving whatever the XMP already holds for
            // that property.
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "Aperture", this.aperture );
        }
        if ( this.shutterSpeed != null && !this.shutterSpeed.isEmpty() )
        {
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "ShutterSpeed", this.shutterSpeed );
        }
        if ( this.iso != null && !this.iso.isEmpty() )
        {
            this.xmpMeta.setProperty( XmpUtil.lrtNamespace, "Iso", this.iso );
        }

        // Without license or trial the tag is written; otherwise an existing SolvaZo tag is removed
        if ( !SolvaZoApp2.getInstance().licenseManager.isLicensed()
                && !SolvaZoApp2.getInstance().licenseManager.isTrial() )
        {
            // The array property, named by a PackedId, is deleted first so that the appended
            // window title is its only item.
            this.xmpMeta.deleteProperty( XmpUtil.dcNamespace,
                    new PackedId( new long[] { 1388403025337333109L, -7121232301027735299L } ).toString() );
            this.xmpMeta.appendArrayItem( XmpUtil.dcNamespace,
                    new PackedId( new long[] { 1388403025337333109L, -7121232301027735299L } ).toString(),
                    new PropertyOptions().setArrayOrdered( true ), SolvaZoApp2.getInstance().getWindowTitle(),
                    null );
        }
        else
        {
            // When licensed or on trial, the first item of the same array is read, and the whole
            // property is removed only when that item's text starts with "SolvaZo".
            final XMPProperty custag = this.xmpMeta.getArrayItem( XmpUtil.dcNamespace,
                    new PackedId( new long[] { 1388403025337333109L, -7121232301027735299L } ).toString(), 1 );

            if ( (custag != null) && custag.toString().startsWith( "SolvaZo" ) )
            {
                this.xmpMeta.deleteProperty( XmpUtil.dcNamespace,
                        new PackedId( new long[] { 1388403025337333109L, -7121232301027735299L } ).toString() );
            }
        }

        // This property, named by a PackedId in the xmp namespace, is set to the window title on
        // every write.
        this.xmpMeta
                .setProperty( XmpUtil.xmpNamespace, new PackedId( new long[] { 8484079060342348632L,
                        -2951202244448082939L, 3557423518362688370L } ).toString(),
                        SolvaZoApp2.getInstance().getWindowTitle() );

        if ( aSaveBaseline )
        {
            // Reset together with the table rows, so hasChanges reports no change right after a
            // save that keeps a baseline.
            this.savedRating = this.rating;
            this.savedAperture = this.aperture;
            this.savedShutterSpeed = this.shutterSpeed;
            this.savedIso = this.iso;

            this.savedExposure = this.exposureBeforeDeflicker;
        }
    }

    /**
     * No type check is made: the caller must store the type named in the row's type column,
     * because adjustValue and the getters cast to it.
     */
    public final void setValueAt( final int aIndex, final Object aValue )
    {
        this.values[ aIndex ] = aValue;
    }

    /**
     * Resets one row to the value in the JPEG or raw template, chosen by isJpeg. The column 0 key
     * is looked up directly in the crs namespace without the prefix handling of readFromXmp.
     * Resetting the exposure row also drops exposureBeforeDeflicker, and resetting a crop row
     * reapplies the default crop.
     */
    public final void loadValueFromXmp( final int aIndex )
    {
        try
        {
            String value = null;

            final String typeName = (String) DevelopSettingsTable.getTable()[ aIndex ][ DevelopSettingsTable.typeColumn ];
            if ( this.isJpeg() )
            {
                value = XmpUtil.loadJpgTemplate().getPropertyString( XmpUtil.crsNamespace,
                        (String) DevelopSettingsTable.getTable()[ aIndex ][ 0 ] );
            }
            else
            {
                value = XmpUtil.loadRawTemplate().getPropertyString( XmpUtil.crsNamespace,
                        (String) DevelopSettingsTable.getTable()[ aIndex ][ 0 ] );
            }

            if ( typeName.contains( "Double" ) )
            {
                Double dvalue = null;
                if ( value != null )
                {
                    try
                    {
                        // Text that does not parse becomes 0.0, without the log entry readFromXmp
                        // writes.
                        dvalue = Double.parseDouble( k.b( value ) );
                    }
                    catch ( final NumberFormatException e )
                    {
                        dvalue = 0.0;
                    }
                }

                this.values[ aIndex ] = dvalue;
            }
            else if ( typeName.contains( "Integer" ) )
            {
                Integer ivalue = null;
                if ( value != null )
                {
                    try
                    {
                        ivalue = Integer.parseInt( k.b( value ) );
                    }
                    catch ( final NumberFormatException e )
                    {
                        ivalue = 0;
                    }
                }

                this.values[ aIndex ] = ivalue;
            }
            else
            {
                if ( aIndex > PhotoTableModel.readOnlyColumnCount )
                {
                    this.values[ aIndex ] = value;
                }
            }

        }
        catch ( final XMPException e )
        {
            PhotoSettings.logger.error( "Could not initialize values from XMP." );
        }
        if ( aIndex == exposureIndex )
        {
            this.exposureBeforeDeflicker = null;
        }

        // The crop block is the five rows starting at cropTopIndex.
        if ( ((aIndex >= cropTopIndex) && (aIndex < cropTopIndex + 5)) )
        {
            this.applyCrop();
        }
    }

    /**
     * Crop rows are never changed here. The row must hold a value of the type its type column
     * names, because it is cast and unboxed. The result is clamped to the row's min and max
     * columns. For example, 0.8 + 0.5 with a maximum of 1.0 gives 1.0. An unknown operation leaves
     * the result at 0, which is then clamped.
     */
    public final void adjustValue( final int aIndex, final int aOperation, double aValue )
    {
        if ( ((aIndex >= cropTopIndex) && (aIndex < cropTopIndex + 5)) )
        {
            return;
        }

        final String typeName = (String) DevelopSettingsTable.getTable()[ aIndex ][ DevelopSettingsTable.typeColumn ];

        final double minValue = (Double) DevelopSettingsTable.getTable()[ aIndex ][ DevelopSettingsTable.minColumn ];
        final double maxValue = (Double) DevelopSettingsTable.getTable()[ aIndex ][ DevelopSettingsTable.maxColumn ];

        // operations: 1 = add, 2 = subtract, 3 = multiply, 4 = divide
        if ( typeName.contains( "Double" ) )
        {
            final Double currentValue = (Double) this.getValueAt( aIndex );
            double tmpValue = 0.0;

            switch ( aOperation )
            {
            case 1:
                tmpValue = currentValue + aValue;
                break;
            case 2:
                tmpValue = currentValue - aValue;
                break;
            case 3:
                tmpValue = currentValue * aValue;
                break;
            case 4:
                // Dividing by zero gives Infinity or NaN. Infinity is clamped to the maximum,
                // while NaN fails both comparisons and is stored as it is.
                tmpValue = currentValue / aValue;
                break;
            }

            if ( tmpValue < minValue )
            {
                tmpValue = minValue;
            }
            if ( tmpValue > maxValue )
            {
                tmpValue = maxValue;
            }

            this.values[ aIndex ] = tmpValue;
        }
        else if ( typeName.contains( "Integer" ) )
        {
            final Integer currentValue = (Integer) this.getValueAt( aIndex );
            int tmpValue = 0;

            switch ( aOperation )
            {
            case 1:
                tmpValue = (int) (currentValue + aValue);
                break;
            case 2:
                tmpValue = (int) (currentValue - aValue);
                break;
            case 3:
                tmpValue = (int) (currentValue * aValue);
                break;
            case 4:
                // The division is done in double and then truncated, so 7 / 2.0 gives 3. Dividing
                // by zero makes (int) Infinity equal Integer.MAX_VALUE, which is then clamped to
                // the maximum.
                tmpValue = (int) (currentValue / aValue);
                break;
            }

            // Fail-safe

            if ( tmpValue < minValue )
            {
                tmpValue = (int) minValue;
            }
            if ( tmpValue > maxValue )
            {
                tmpValue = (int) maxValue;
            }
            this.values[ aIndex ] = tmpValue;
        }
    }

    public final void setSavedValue( final int aIndex, final Object aValue )
    {
        this.savedValues[ aIndex ] = aValue;
    }

    public final boolean isStubCreated()
    {
        return this.stubCreated;
    }

    /**
     * Returns at the first difference. The order is: the modified flag, rating, the kept exposure,
     * the reference area via sameAs, a pending exposure against the exposure row, the three
     * exposure data strings, and finally an element-wise Arrays.equals over all rows.
     */
    public final boolean hasChanges()
    {
        if ( this.modified )
        {
            return true;
        }

        if ( this.rating != this.savedRating )
        {
            return true;
        }

        if ( this.savedExposure != this.exposureBeforeDeflicker )
        {
            return true;
        }

        if ( !this.referenceArea.sameAs( this.originalReferenceArea ) )
        {
            return true;
        }

        if ( (this.pendingExposure != null && (Double) this.getValueAt( exposureIndex ) != this.pendingExposure) )
        {
            return true;
        }

        if ( this.savedAperture != this.aperture )
        {
            return true;
        }

        if ( this.savedShutterSpeed != this.shutterSpeed )
        {
            return true;
        }

        if ( this.savedIso != this.iso )
        {
            return true;
        }

        if ( this.savedAperture != null && !this.savedAperture.equals( this.aperture ) )
        {
            return true;
        }
        if ( this.savedShutterSpeed != null && !this.savedShutterSpeed.equals( this.shutterSpeed ) )
        {
            return true;
        }
        if ( this.savedIso != null && !this.savedIso.equals( this.iso ) )
        {
            return true;
        }

        if ( !Arrays.equals( this.values, this.savedValues ) )
        {
            return true;
        }

        return false;
    }

    public final Double getMeanBrightness()
    {
        return this.meanBrightness;
    }

    public final void setMeanBrightness( final Double aMeanBrightness )
    {
        this.meanBrightness = aMeanBrightness;
    }

    public final ProcessType getProcessType()
    {
        return this.processType;
    }

    public final void setProcessType( final ProcessType aProcessType )
    {
        this.processType = aProcessType;
    }

    public final Double getExposureOffset()
    {
        return this.exposureOffset;
    }

    public final void setExposureOffset( final Double aExposureOffset )
    {
        this.exposureOffset = aExposureOffset;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final void setLabel( final String aLabel )
    {
        this.label = aLabel;
    }

    public final XMPMeta getXmpMeta()
    {
        return this.xmpMeta;
    }

    public final void setXmpMeta( final XMPMeta aXmpMeta )
    {
        this.xmpMeta = aXmpMeta;
    }

    /**
     * Starts from empty XMP, so readFromXmp sets every Double and Integer row to null and clears
     * the rating. Width and height are nulled so they read as 0. modified makes hasChanges true
     * until the next clearModified.
     */
    public final void resetMetadata()
    {
        this.xmpMeta = XMPMetaFactory.create();
        this.values[ 1 ] = null;
        this.values[ 2 ] = null;
        this.readFromXmp( false );
        this.referenceArea = new PhotoState();
        this.modified = true;
    }

    public final PhotoState getReferenceArea()
    {
        return this.referenceArea;
    }

    public final Double getPendingExposure()
    {
        return this.pendingExposure;
    }

    public final void setPendingExposure( final Double aPendingExposure )
    {
        this.pendingExposure = aPendingExposure;
    }

    /**
     * Null or zero-size input gives null. An opaque source gets an RGB buffer and any other an
     * ARGB buffer, so transparency is kept. The image is stretched to exactly aWidth by aHeight
     * with the given interpolation hint.
     */
    public static BufferedImage scaleImage( final BufferedImage aImage, final int aWidth, final int aHeight,
                                            final Object aHint )
    {
        if ( aImage == null )
        {
            return null;
        }

        if ( (aImage.getWidth() == 0) || (aImage.getHeight() == 0) )
        {
            return null;
        }
        final int imageType = (aImage.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB
                : BufferedImage.TYPE_INT_ARGB;
        final BufferedImage buffer = new BufferedImage( aWidth, aHeight, imageType );
        final Graphics2D graphics = buffer.createGraphics();
        graphics.setRenderingHint( RenderingHints.KEY_INTERPOLATION, aHint );
        graphics.drawImage( aImage, 0, 0, aWidth, aHeight, null );
        graphics.dispose();
        return buffer;
    }

    public final File getRawFile()
    {
        return this.rawFile;
    }

    public final void setRawFile( final File aRawFile )
    {
        this.rawFile = aRawFile;
    }

    public final File getCacheFile()
    {
        return this.cacheFile;
    }

    /**
     * Returns true without writing when stubs are off or loadPreview has not yet set a cache file.
     * Any existing file is replaced. The result is false when the file cannot be created or
     * written.
     */
    public final boolean saveStub()
    {
        if ( !SolvaZoApp2.useStubs || (this.cacheFile == null) )
        {
            return true;
        }

        boolean success = true;

        final File cacheFolder = new File( this.cacheDir );

        if ( !cacheFolder.exists() )
        {
            // mkdir creates only the last folder, so stubsDir itself must already exist.
            cacheFolder.mkdir();
        }

        if ( this.cacheFile.exists() )
        {
            this.cacheFile.delete();
        }

        try
        {
            if ( this.cacheFile.createNewFile() )
            {
                final FileOutputStream outstream = new FileOutputStream( this.cacheFile );
                // A null jpgData makes write throw a NullPointerException, which the general catch
                // turns into false.
                outstream.write( this.previewHolder.jpgData );
                outstream.close();
            }
            else
            {
                success = false;
            }
        }
        catch ( final IOException e )
        {
            PhotoSettings.logger.error( "Error saving stub: ", e );
            success = false;
        }
        catch ( final Exception e )
        {
            PhotoSettings.logger.error( "Error saving stub: ", e );
            success = false;
        }

        return success;
    }

    /**
     * Needs ExifTool to start and gives whatever preview it returns. When xmpMeta is set, tiff
     * ImageWidth and ImageLength overwrite rows 1 and 2 even if they already hold values, and
     * numbers that do not parse are skipped.
     */
    private BufferedImage loadRawPreview( final File aFile )
    {
        if ( !SolvaZoApp2.getInstance().initExifTool() )
        {
            return null;
        }
        BufferedImage result = null;

        result = ExifTool.getInstance().loadPreview( aFile );

        if ( result == null )
        {
            return null;
        }

        if ( this.xmpMeta != null )
        {
            try
            {
                XMPProperty prop;
                String width = null;
                String height = null;

                prop = this.xmpMeta.getProperty( XmpUtil.tiffNamespace, "tiff:ImageWidth" );
                if ( prop != null )
                {
                    width = prop.getValue().toString();
                }

                prop = this.xmpMeta.getProperty( XmpUtil.tiffNamespace, "tiff:ImageLength" );
                if ( prop != null )
                {
                    height = prop.getValue().toString();
                }
                if ( width != null )
                {
                    try
                    {
                        this.values[ 1 ] = Integer.parseInt( width );
                    }
                    catch ( final NumberFormatException e )
                    {
                    }
                }

                if ( height != null )
                {
                    try
                    {
                        this.values[ 2 ] = Integer.parseInt( height );
                    }
                    catch ( final NumberFormatException e )
                    {
                    }
                }
            }
            catch ( final XMPException e )
            {
                PhotoSettings.logger.error( e );
            }
        }

        return result;
    }

    /**
     * On a template error the old xmpMeta stays and the error is logged.
     */
    public final void createDefaultXmp()
    {
        try
        {
            if ( this.isJpeg() )
            {
                this.xmpMeta = XmpUtil.loadJpgTemplate();
            }
            else
            {
                this.xmpMeta = XmpUtil.loadRawTemplate();
            }
        }
        catch ( final XMPException e )
        {
            PhotoSettings.logger.error( "Could not create default XMP", e );
        }
    }

    /**
     * Merges the JPEG or raw template into xmpMeta with appendProperties, with both
     * doAllProperties and replaceOldValues set, so template values replace existing ones. It then
     * re-reads the settings while keeping the date, dimensions and exposure data it held before.
     * For raw files rawFile must be set, because RawFileName is taken from it. Returns false only
     * when the template cannot be loaded; a failed merge is logged and still returns true.
     */
    public final boolean initializeXmp()
    {
        final Object tmpCreateDate = this.getValue( "CreateDate" );
        final int tmpWidth = this.getWidth();
        final int tmpHeight = this.getHeight();

        XMPMeta xmp = null;

        final String tempAperture = this.aperture;
        final String tempShutterSpeed = this.shutterSpeed;
        final String tempIso = this.iso;

        try
        {
            if ( this.isJpeg() )
            {
                xmp = XmpUtil.loadJpgTemplate();
            }
            else
            {
                xmp = XmpUtil.loadRawTemplate();
                final String rawFileName = this.rawFile.getName();
                xmp.setProperty( XmpUtil.crsNamespace, "RawFileName", rawFileName );
                this.setValue( "RawFileName", rawFileName );
            }
        }
        catch ( final XMPException e )
        {
            e.printStackTrace();
            PhotoSettings.logger.error( e );
            return false;
        }

        // merge the template into the existing metadata
        try
        {
            XMPUtils.appendProperties( xmp, this.xmpMeta, true, true);
        }
        catch ( final XMPException e )
        {
            PhotoSettings.logger.error( "Could not initialize XMP.", e );
        }

        this.readFromXmp( false );

        // readFromXmp has just replaced these with template values, so the values saved at the
        // start are put back.
        this.setValue( "CreateDate", tmpCreateDate );
        this.values[ 1 ] = tmpWidth;
        this.values[ 2 ] = tmpHeight;
        this.aperture = tempAperture;
        this.shutterSpeed = tempShutterSpeed;
        this.iso = tempIso;

        this.referenceArea = new PhotoState( SolvaZoApp2.defaultReferenceX1, SolvaZoApp2.defaultReferenceY1,
                SolvaZoApp2.defaultReferenceX2, SolvaZoApp2.defaultReferenceY2, false );

        // Both fields now point to one PhotoState object.
        this.originalReferenceArea = this.referenceArea;

        // Runs after the dimensions are restored, because the default crop is derived from them.
        this.applyCrop();

        this.rating = 0;

        this.exposureBeforeDeflicker = null;
        this.pendingExposure = null;

        this.modified = true;

        return true;
    }

    /**
     * Runs only when both dimensions are known and SolvaZoApp2.setDefaultCrop is on, and writes a
     * centered 16:9 crop. A 6000x4000 photo has ratio 1.5, which is below 16/9, so the factor is 1
     * - 3375 / 4000 = 0.15625. That gives CropTop 0.078125 and CropBottom 0.921875.
     */
    private void applyCrop()
    {
        final int width = this.getWidth();
        final int height = this.getHeight();

        if ( width > 0 && height > 0 && SolvaZoApp2.setDefaultCrop )
        {
            final double ratio = width / (double) height;
            final double cropRatio = 16.0 / 9.0;

            if ( ratio < cropRatio )
            {
                final double tmpFactor = 1 - ((width / 16.0) * 9.0) / height;
                this.setValue( "CropTop", tmpFactor / 2.0 );
                this.setValue( "CropBottom", 1.0 - tmpFactor / 2.0 );
                this.setValue( "CropLeft", 0.0 );
                this.setValue( "CropRight", 1.0 );
            }
            else
            {
                // height / 9 is integer division, and << 4 multiplies by 16. For 4000x2000: 2000 /
                // 9 = 222, times 16 = 3552, so the factor is 1 - 3552 / 4000 = 0.112, giving
                // CropLeft 0.056 and CropRight 0.944.
                final double tmpFactor = 1 - ((height / 9 << 4) * 1.0) / width;
                this.setValue( "CropTop", 0.0 );
                this.setValue( "CropBottom", 1.0 );
                this.setValue( "CropLeft", tmpFactor / 2.0 );
                this.setValue( "CropRight", 1.0 - tmpFactor / 2.0 );
            }
        }
    }

    public final Double getExposureBeforeDeflicker()
    {
        return this.exposureBeforeDeflicker;
    }

    public final void clearExposureBeforeDeflicker()
    {
        this.exposureBeforeDeflicker = null;
    }

    /**
     * Writes the kept exposure back into the row whose key contains the exposure row's key, then
     * clears it. The next writeToXmp without a pending exposure then deletes
     * ExposureBeforeDeflicker.
     */
    public final void flushExposure()
    {
        final String exposureLabel = (String) DevelopSettingsTable.getTable()[ exposureIndex ][ 0 ];
        if ( this.exposureBeforeDeflicker != null )
        {
            this.setValue( exposureLabel, this.exposureBeforeDeflicker );
        }
        this.exposureBeforeDeflicker = null;
    }

    /**
     * Requires the file name at index 0. Unlike the test in loadPreview, only names ending in
     * ".jpg" or ".jpeg", in any case, count.
     */
    private boolean isJpeg()
    {
        if ( ((String) this.values[ 0 ]).toLowerCase().endsWith( ".jpg" )
                || ((String) this.values[ 0 ]).toLowerCase().endsWith( ".jpeg" ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final String getCreateDate()
    {
        return ((String) this.getValue( "CreateDate" ));
    }

    public final void setCreateDate( final String aCreateDate )
    {
        this.setValue( "CreateDate", aCreateDate );
    }

    /**
     * An unset ProcessVersion row reads as 0.0.
     */
    public final double getProcessVersion()
    {
        final Double processVersion = (Double) this.getValue( "ProcessVersion" );
        if ( processVersion == null )
        {
            return 0.0;
        }
        else
        {
            return processVersion;
        }
    }

    public final String getAperture()
    {
        return this.aperture;
    }

    public final String getShutterSpeed()
    {
        return this.shutterSpeed;
    }

    public final String getIso()
    {
        return this.iso;
    }

    public final void setAperture( final String aAperture )
    {
        this.aperture = aAperture;
    }

    public final void setShutterSpeed( final String aShutterSpeed )
    {
        this.shutterSpeed = aShutterSpeed;
    }

    public final void setIso( final String aIso )
    {
        this.iso = aIso;
    }

}
