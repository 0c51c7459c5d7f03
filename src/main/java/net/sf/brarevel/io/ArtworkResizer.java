package net.sf.brarevel.io;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.ArtworkType;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

/**
 * Writes the artwork cache: one square PNG per {@link ArtworkType}, named by the MD5 of the
 * original picture, under &lt;artwork dir&gt;/&lt;TYPE&gt;/.
 */
public final class ArtworkResizer {

	private static final Logger LOG = Logger.getLogger(ArtworkResizer.class);

	/** width of the drop shadow in pixels */
	private static final int SHADOW = 4;

	private ArtworkResizer() {
	}

	/**
	 * @return the MD5 of the picture data, the artwork key; null when the picture cannot be
	 *         read or written
	 */
	public static String resizeImages(String fileName, byte[] imageData) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageData));
			if (image == null) {
				LOG.warn("unknown picture format in file: " + fileName);
				return null;
			}
			// The key is the MD5 of the original bytes, so the same picture in several files
			// shares one set of cache files.
			String checksum = DigestUtils.md5Hex(imageData);
			// One file per type. If any type fails, null is returned, but the files written before
			// it are kept.
			for (ArtworkType type : ArtworkType.values()) {
				ImageIO.write(resize(image, type), "png", createFile(checksum, type));
			}
			return checksum;
		} catch (Exception e) {
			LOG.error("cannot create artwork cache for file: " + fileName, e);
			return null;
		}
	}

	private static BufferedImage resize(BufferedImage image, ArtworkType type) {
		int size = type.getSize();
		// With a shadow, a size of 100 draws a 96x96 picture at 0,0 over a 40% black square at
		// 4,4.
		int inner = type.hasShadow() ? size - SHADOW : size;
		BufferedImage result = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		if (type.hasShadow()) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
			g.setColor(Color.BLACK);
			g.fillRect(SHADOW, SHADOW, inner, inner);
			g.setComposite(AlphaComposite.SrcOver);
		}
		// The picture is stretched to a square; its aspect ratio is not kept.
		g.drawImage(image, 0, 0, inner, inner, null);
		g.dispose();
		return result;
	}

	/**
	 * The cache file of a key and type; its folder is created when missing.
	 */
	public static File createFile(String checksum, ArtworkType type) {
		File dir = new File(EmmiSettings.getArtworkDir(), type.toString());
		if (!dir.exists() && !dir.mkdirs()) {
			LOG.error("cannot create artwork directory: " + dir.getAbsolutePath());
		}
		return new File(dir, checksum + ".png");
	}
}
