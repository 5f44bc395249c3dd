/*
 * Connects to the PostgreSQL database katalog on construction, then stores image files as rows of
 * table produkt, each row holding the file name and the raw file bytes. A failed connection is
 * only printed, so dbVerbindung stays null and a later insert throws. main runs only the folder
 * import.
 */
package cynonix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Cynonix {

    Connection dbVerbindung;
    Statement sqlStatement;
    ResultSet ergebnisTabelle;

    public Cynonix() {
        try {
            Class.forName("org.postgresql.Driver");
            this.dbVerbindung = DriverManager.getConnection(
                    "jdbc:postgresql:katalog",
                    "dbnutzer", "<DB_PASSWORD>");
            this.sqlStatement = dbVerbindung.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the one fixed file named below as a single row.
     */
    void insertPic() throws Exception {
        // speichert Bild file in die Datenbank Eintrag img_name,img_data
        File file = new File("/home/teachers/beispiel/model2/ag8Aer.jpg");
        // The stream is opened before the statement, so the outer finally closes it even when
        // prepareStatement throws.
        FileInputStream fis = new FileInputStream(file);
        try {
            PreparedStatement ps = dbVerbindung.prepareStatement(
                    "INSERT INTO produkt (img_name, img_data) VALUES (?, ?)");
            try {
                ps.setString(1, file.getName());
                // The file length tells the driver how many bytes to read from the stream.
                ps.setBinaryStream(2, fis, (int) file.length());
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } finally {
            fis.close();
        }
    }

    /**
     * Prepares the insert once and reuses it for every file in the folder.
     */
    void insertPics() throws Exception {
        // speichert alle Dateien des Ordners in die Db Eintrag img_name,img_data
        PreparedStatement ps = dbVerbindung.prepareStatement(
                "INSERT INTO produkt (img_name, img_data) VALUES (?, ?)");
        try {
            File folder = new File("/home/teachers/beispiel/archiv/img/");
            // listFiles returns null if the folder is missing or unreadable; File::isFile leaves out
            // subfolders, which FileInputStream cannot open.
            File[] listOfFiles = folder.listFiles(File::isFile);
            if (listOfFiles == null) {
                throw new FileNotFoundException(folder.getPath());
            }
            // Both parameters are set again on each pass, so no value carries over from the
            // previous file.
            for (File file : listOfFiles) {
                // If an insert throws, this stream and the statement are closed, and rows already
                // inserted remain.
                FileInputStream fis = new FileInputStream(file);
                try {
                    ps.setString(1, file.getName());
                    ps.setBinaryStream(2, fis, (int) file.length());
                    ps.executeUpdate();
                } finally {
                    fis.close();
                }
            }
        } finally {
            ps.close();
        }
    }

    public static void main(String[] args) {
        Cynonix dbz = new Cynonix();
        try {
            dbz.insertPics();
        } catch (Exception ex) {
            // Any exception from the import, including a failed file open, is logged at SEVERE
            // with no message text.
            Logger.getLogger(Cynonix.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
