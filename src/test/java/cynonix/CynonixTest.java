/*
 * Tests that Cynonix stores image files as bytes in the produkt table. Each test gets a fresh
 * Cynonix with autocommit off, so rows written by insertPics or insertPic stay in an open
 * transaction. Afterwards the test reads the bytes back with gespeichert, and zuruecksetzen rolls
 * everything back. The image files are written to fixed paths under /home/teachers/beispiel.
 */
package cynonix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Die Zeilen entstehen in einer Transaktion, die nach jedem Test zurueckgerollt wird.
class CynonixTest {

    /**
     * A new instance is made before every test and its connection is closed after it, so no two
     * tests share a connection.
     */
    Cynonix dbz;

    @BeforeEach
    void verbinden() throws Exception {
        dbz = new Cynonix();
        // With autocommit off, every insert stays uncommitted until the rollback in zuruecksetzen.
        dbz.dbVerbindung.setAutoCommit(false);
    }

    @AfterEach
    void zuruecksetzen() throws Exception {
        // The rollback must run before close so the test rows are discarded and never persisted.
        dbz.dbVerbindung.rollback();
        dbz.dbVerbindung.close();
    }

    /**
     * Reads img_data from the first row whose img_name matches, seeing uncommitted rows on the
     * same connection.
     */
    byte[] gespeichert(String name) throws Exception {
        PreparedStatement ps = dbz.dbVerbindung.prepareStatement(
                "SELECT img_data FROM produkt WHERE img_name = ?");
        ps.setString(1, name);
        ResultSet rs = ps.executeQuery();
        // Assumes at least one row matches; the result of next is not checked.
        rs.next();
        return rs.getBytes(1);
    }

    @Test
    void insertPicsSpeichertJedeDateiDesOrdners() throws Exception {
        Path ordner = Files.createDirectories(Path.of("/home/teachers/beispiel/archiv/img/"));
        // The nanoTime suffix gives each run a file name not yet present, so the stored row can be
        // found by that name.
        Path bild = ordner.resolve("test-" + System.nanoTime() + ".png");
        try {
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", bild.toFile());
            dbz.insertPics();
            // The stored bytes must equal the file exactly, not a re-encoded image.
            assertArrayEquals(Files.readAllBytes(bild), gespeichert(bild.getFileName().toString()));
        } finally {
            // Deletes only the file this test wrote; the created directories stay.
            Files.deleteIfExists(bild);
        }
    }

    @Test
    void insertPicSpeichertDasEineBild() throws Exception {
        Path bild = Path.of("/home/teachers/beispiel/model2/ag8Aer.jpg");
        // A placeholder JPEG is written only when the file is missing, and only then is it deleted
        // afterwards, so an existing image is never removed.
        boolean neu = Files.notExists(bild);
        if (neu) {
            Files.createDirectories(bild.getParent());
            ImageIO.write(new BufferedImage(30, 60, BufferedImage.TYPE_INT_RGB), "jpg", bild.toFile());
        }
        try {
            dbz.insertPic();
            assertArrayEquals(Files.readAllBytes(bild), gespeichert("ag8Aer.jpg"));
        } finally {
            if (neu) {
                Files.delete(bild);
            }
        }
    }
}
