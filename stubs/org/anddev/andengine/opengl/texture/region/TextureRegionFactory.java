// Stand-in for AndEngine GLES1 (not served by any registry): reads an image into a region of its
// size. Nothing is uploaded to a GPU, so the JVM's javax.imageio decodes it; a stream that holds no
// whole image gives a region whose width and height are -1.
package org.anddev.andengine.opengl.texture.region;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class TextureRegionFactory {
	public static TextureRegion createFromStream(final String pName, final InputStream pStream) {
		try {
			final BufferedImage image = ImageIO.read(pStream);
			if (image != null)
				return new TextureRegion(pName, image.getWidth(), image.getHeight());
		} catch (Exception e) {
			// a broken image
		}
		return new TextureRegion(pName, -1, -1);
	}
}
