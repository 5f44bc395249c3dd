/*
 * Tests that DbZugriff.getBilderMap scales each stored image so its longer side matches the given
 * size while keeping the aspect ratio. The test inserts two PNGs into produkt inside an
 * uncommitted transaction and checks the resulting icon sizes. In the finally block it rolls back
 * and closes the connection.
 */
package model2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.PreparedStatement;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class DbZugriffTest {

	// ein breites und ein hohes Bild nehmen beide Zweige von skalieren
	@Test
	void getBilderMapSkaliertDieLaengereSeiteAuf500() throws Exception {
		DbZugriff dbz = new DbZugriff();
		dbz.dbVerbindung.setAutoCommit(false);
		try {
			PreparedStatement ps = dbz.dbVerbindung.prepareStatement(
					"INSERT INTO produkt (img_name, img_data) VALUES (?, ?)");
			// Width-by-height pairs; one is landscape and one is portrait.
			int[][] groessen = {{1000, 500}, {300, 600}};
			for (int[] g : groessen) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(g[0], g[1], BufferedImage.TYPE_INT_RGB), "png", bytes);
				// The row name encodes the size, for example test-1000x500, and it is the key used
				// to look the icon up in the map.
				ps.setString(1, "test-" + g[0] + "x" + g[1]);
				ps.setBytes(2, bytes.toByteArray());
				ps.executeUpdate();
			}
			// Factor 0.5 turns 1000x500 into 500x250.
			HashMap<String, ImageIcon> hm = dbz.getBilderMap(500);
			assertEquals(500, hm.get("test-1000x500").getIconWidth());
			assertEquals(250, hm.get("test-1000x500").getIconHeight());
			// 500 divided by 600 times 300 gives 250, so 300x600 becomes 250x500.
			assertEquals(250, hm.get("test-300x600").getIconWidth());
			assertEquals(500, hm.get("test-300x600").getIconHeight());
		} finally {
			// Runs even when an assertion fails, so the inserted rows never persist.
			dbz.dbVerbindung.rollback();
			dbz.dbVerbindung.close();
		}
	}

}
