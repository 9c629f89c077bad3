package solvazo.photo;

/**
 * Holds the cached preview of a photo as JPEG bytes; null means no preview.
 */
final class PreviewHolder
{
	byte[] jpgData = null;
}
