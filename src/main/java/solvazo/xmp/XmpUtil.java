/*
 * Reads and writes XMP metadata for image files with the Adobe XMP library and Sanselan. At class
 * load it registers an extra namespace under the prefix lrt and stores the URIs of several
 * prefixes in public static fields. readXmp prefers a sidecar file and falls back to metadata
 * embedded in JPEG or DNG files. writeXmp either serializes to a sidecar or rewrites a JPEG
 * through a temporary file. Templates come from classpath resources, chosen by
 * SolvaZoApp2.lrVersion, and their raw bytes are cached so that each call parses a new copy.
 */
package solvazo.xmp;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.XMPSchemaRegistry;
import com.adobe.xmp.options.SerializeOptions;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Hashtable;

import solvazo.DevelopSettingsTable;
import solvazo.SolvaZoApp2;

import org.apache.log4j.Logger;
import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.byteSources.ByteSourceFile;
import org.apache.sanselan.formats.jpeg.xmp.JpegXmpRewriter;

public abstract class XmpUtil
{
    /**
     * Uses the application's shared logger, so every error here goes to the same log.
     */
    private static Logger logger = SolvaZoApp2.logger;
    /**
     * The schema registry is global to the XMP library, so the prefix registered below applies to
     * all XMP use in the process.
     */
    private static final XMPSchemaRegistry schemaRegistry = XMPMetaFactory.getSchemaRegistry();
    /**
     * Filled once in the static block below, and a prefix the registry does not know leaves its
     * field null.
     */
    public static String crsNamespace;
    public static String exifNamespace;
    public static String xmpNamespace;

    public static String lrtNamespace; // namespace registered by this tool
    public static String tiffNamespace;
    public static String dcNamespace;
    /**
     * Maps resource paths to raw template bytes, and entries are never removed.
     */
    private static Hashtable templateCache;
    static
    {
        try {
            // A failed registration is only logged, in which case the lookup of lrt below may
            // yield null.
            schemaRegistry.registerNamespace("http://solvazo.com/", "lrt");
        } catch (XMPException e) {
            logger.error(e);
        }
        crsNamespace = schemaRegistry.getNamespaceURI("crs");
        exifNamespace = schemaRegistry.getNamespaceURI("exif");
        xmpNamespace = schemaRegistry.getNamespaceURI("xmp");
        lrtNamespace = schemaRegistry.getNamespaceURI("lrt");
        tiffNamespace = schemaRegistry.getNamespaceURI("tiff");
        dcNamespace = schemaRegistry.getNamespaceURI("dc");
        // An initial capacity of 4 matches the four template paths that loadRawTemplate and
        // loadJpgTemplate can request.
        templateCache = new Hashtable(4);
    }
    

    /**
     * The sidecar of an image: its name drops the last four characters, e.g. "IMG_0001.CR2"
     * becomes "IMG_0001.xmp".
     */
    public static File sidecar(File image)
    {
        // The whole path is kept, so the sidecar sits beside the image. A four-letter extension
        // keeps its dot, so photo.jpeg gives photo..xmp, and a path shorter than four characters
        // throws StringIndexOutOfBoundsException.
        return new File(image.getPath().substring(0, image.getPath().length()-4) + ".xmp");
    }

    /**
     * Returns null when no source yields metadata or any read fails; errors are only logged.
     */
    public static XMPMeta readXmp(File file)
    {
        File xmpSidecarFile;
        InputStream inputStream = null;

        XMPMeta xmp = null;
        xmpSidecarFile = sidecar(file);

        boolean fileNewerThanSidecar = false;
        // For DNG files, embedded metadata wins when the image is newer than the sidecar; a
        // missing sidecar reports lastModified 0, so any DNG then counts as newer.
        if(file.getName().toLowerCase().endsWith(".dng") && file.lastModified() > xmpSidecarFile.lastModified())
        {
            fileNewerThanSidecar = true;
        }
        
        // A sidecar parse error is logged and leaves xmp null, and the embedded copy is not tried
        // in that case.
        if(xmpSidecarFile.isFile() && !(fileNewerThanSidecar))
        {
            try
            {
                inputStream = new FileInputStream(xmpSidecarFile);
                xmp = XMPMetaFactory.parse(inputStream);
            } catch (FileNotFoundException e)
            {
                logger.error("Couldn't find XMP.",e);
            } catch (XMPException e)
            {
                logger.error("Couldn't load XMP.",e);
            } finally
            {
                if(inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    } catch (IOException e)
                    {
                        logger.error("Couldn't load XMP.",e);
                    }
                }
            }
        } else
        {
            // Without a usable sidecar, only names ending in .jpg, .jpeg or .dng are searched for
            // embedded XMP, and every other type returns null.
            if(file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".jpeg")) 
            {
                String xmpXmlString;
                try
                {
                    xmpXmlString = Sanselan.getXmpXml(file);
                    // A null packet string is treated as no metadata and leaves xmp null.
                    if(xmpXmlString != null) 
                    {
                        xmp = XMPMetaFactory.parseFromString(xmpXmlString);
                    }
                } catch (XMPException e)
                {
                    logger.error("Couldn't load xmp from JPG.",e);
                } catch (ImageReadException e)
                {
                    logger.error("Couldn't load xmp from JPG.",e);
                } catch (IOException e)
                {
                    logger.error("Couldn't load xmp from JPG.",e);
                }
            } else 
                if(file.getName().toLowerCase().endsWith(".dng"))
                {

                    String xmpXmlString;
                    try
                    {
                        // Reads the DNG in the same way as the JPEG branch, with separate log
                        // messages.
                        xmpXmlString = Sanselan.getXmpXml(file);
                        if(xmpXmlString != null) 
                        {
                            xmp = XMPMetaFactory.parseFromString(xmpXmlString);
                        }
                    } catch (XMPException e)
                    {
                        logger.error("Couldn't load xmp from DNG.",e);
                    } catch (ImageReadException e)
                    {
                        logger.error("Couldn't load xmp from DNG.",e);
                    } catch (IOException e)
                    {
                        logger.error("Couldn't load xmp from DNG.",e);
                    }
                    
                }
        }

        return xmp;
    }
    
    /**
     * Returns false for null metadata or any failure. A .xmp name is overwritten with the
     * serialized packet, and a .jpg or .jpeg file has its packet replaced. Any other extension
     * writes nothing and still returns true.
     */
    public static boolean writeXmp(File file, XMPMeta xmp)
    {
        if(xmp == null) return false;
        FileOutputStream fos;
        if(file.getName().toLowerCase().endsWith(".xmp"))
        {
            fos = null;
            try
            {
                fos = new FileOutputStream(file);
                // Serializes with the library's default options.
                XMPMetaFactory.serialize(xmp, fos);
            } catch (XMPException e)
            {
                logger.error("Couldn't write xmp.",e);
                return false;
            } catch (IOException e)
            {
                logger.error("Couldn't write xmp.",e);
                return false;
            } finally
            {
                if(fos != null)
                {
                    try
                    {
                        // A failure to close is ignored, and the method still reports success.
                        fos.close();
                    } catch (IOException e)
                    {
                    }
                }
            }
        } else if(file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".jpeg"))
        {
            // Leftover .bak and ~ files are deleted first so that the renames below have free
            // target names.
            File fileBak = new File(file.getPath() + ".bak");
            if(fileBak.exists())
            {
                fileBak.delete();
            }
            
            File fileTilde = new File(file.getPath() + "~");
            if(fileTilde.exists())
            {
                fileTilde.delete();
            }
            
            // The temp file uses the same ~ path that was just cleared.
            File temp = new File(file.getPath() + "~");
            
            OutputStream os = null;
            try
            {
                os = new FileOutputStream(temp);
                // Copies the original JPEG into the temp file with its XMP packet replaced; the
                // original is only read here.
                new JpegXmpRewriter().updateXmpXml(new ByteSourceFile(file),
                        os, XMPMetaFactory.serializeToString(xmp, new SerializeOptions()));
            } catch (ImageWriteException e)
            {
                logger.error("Couldn't write JPG.",e);
                return false;
            } catch (ImageReadException e)
            {
                logger.error("Couldn't read JPG.",e);
                return false;
            } catch (XMPException e)
            {
                logger.error("Couldn't write XMP.",e);
                return false;
            } catch (IOException e)
            {
                logger.error("Couldn't write JPG/XMP.",e);
                return false;
            } catch (Throwable e)
            {
                // Runtime exceptions here point to corrupt XMP metadata
                logger.error("Couldn't write JPG/XMP. The XMP metadata of that file(s) seems to be corrupt." +
                        " Please try to reset all development settings in Lightroom/ACR, and start over.",e);
                return false;
            } finally 
            {
                try 
                {
                    if(os != null) 
                    {
                        os.close();
                    }
                } catch (IOException e) {
                    ;
                }
            }
            // Swap: original to .bak, temp to original, then drop the .bak. If a rename fails,
            // the original keeps its name, false is returned and the temp file stays.
            File old = new File(file.getPath() + ".bak");
            if(file.renameTo(old))
            {
                if(!temp.renameTo(file))
                {
                    old.renameTo(file);
                    return false;
                }
                // The backup is deleted only after the new file holds the original name.
                if(old.exists())
                {
                    old.delete();
                }
                return true;
            } else 
            {
                return false;
            }            
        }
        // Reached both after a successful .xmp write and for extensions that are not handled.
        return true;
    }

    /**
     * Picks the LR4 raw template when intPartsEqual(lrVersion, 6.6) holds and the plain raw
     * template otherwise, and returns null if the resource cannot be read.
     */
    public static XMPMeta loadRawTemplate() throws XMPException
    {
        if(DevelopSettingsTable.intPartsEqual(SolvaZoApp2.lrVersion,6.6))
        {
            return loadTemplate("solvazo/resources/xmp-templates/raw_LR4.xmp");
        } else 
        {
            return loadTemplate("solvazo/resources/xmp-templates/raw.xmp");
        }
    }
    
    /**
     * Picks the LR4 JPEG template when intPartsEqual(lrVersion, 6.6) holds and the plain JPEG
     * template otherwise, and returns null if the resource cannot be read.
     */
    public static XMPMeta loadJpgTemplate() throws XMPException
    {
        if(DevelopSettingsTable.intPartsEqual(SolvaZoApp2.lrVersion,6.6))
        {
            return loadTemplate("solvazo/resources/xmp-templates/jpg_LR4.xmp");
        } else 
        {
            return loadTemplate("solvazo/resources/xmp-templates/jpg.xmp");
        }

    }
    
    /**
     * Reads a classpath resource into a byte array on first use, caches it by path and parses a
     * new XMPMeta from the bytes on every call, so callers get their own object.
     */
    private static XMPMeta loadTemplate(String resource) throws XMPException
    {

        byte[] rawTemplate;
        if(templateCache.containsKey(resource))
        {
            rawTemplate = (byte[]) templateCache.get(resource);
        } else
        {
            URL url = XmpUtil.class.getClassLoader().getResource(resource);
            int contentLength = 0;
            try
            {
                // The reported content length sizes the buffer, and the connection is opened a
                // second time below to read the data.
                contentLength = url.openConnection().getContentLength();
            } catch (IOException e)
            {
                logger.error("Could not get default XMP",e);
                return null;
            }

            rawTemplate = new byte[contentLength];
            try
            {
                InputStream inputStream = url.openConnection().getInputStream();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                // readFully must fill exactly contentLength bytes and throws EOFException if the
                // stream ends early; the catch logs that and returns null.
                dataInputStream.readFully(rawTemplate);
                dataInputStream.close();
            } catch (Exception e)
            {
                logger.error("Could not get default XMP", e);
                return null;
            }

            // Only a complete read is cached, so a failed load is tried again on the next call.
            templateCache.put(resource, rawTemplate);
        }

        // Template bytes that fail to parse raise an XMPException, which passes to the caller.
        XMPMeta templateXmp = XMPMetaFactory.parseFromBuffer(rawTemplate);
        return templateXmp;
    }


}
