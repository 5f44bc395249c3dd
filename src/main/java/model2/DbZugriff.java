package model2;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class DbZugriff {

	Connection dbVerbindung;
	Statement sqlStatement;
	ResultSet ergebnisTabelle;

	/**
	 * On any failure dbVerbindung stays null and later queries throw a NullPointerException.
	 */
	public DbZugriff() {
		try {
			Class.forName("org.postgresql.Driver");
			this.dbVerbindung = DriverManager.getConnection(
					"jdbc:postgresql:katalog",
					"dbnutzer", "<DB_PASSWORD>");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	HashMap<String, ImageIcon> getBilderMap(int breiteOderHoehe) throws Exception {
		// liest Bildname und Bilddaten aus der Tabelle produkt
		// und liefert die skalierten Bilder nach Namen
		PreparedStatement ps=dbVerbindung.prepareStatement(
				"SELECT img_name, img_data FROM produkt;");
		try {
			// If reading fails, ps.close() below also closes rs.
			ResultSet rs=ps.executeQuery();
			HashMap<String, ImageIcon> hm = new HashMap<String, ImageIcon>();
			while (rs.next()) {
				String bildName=rs.getString(1);
				byte[] bild=rs.getBytes(2);
				// Rows sharing an img_name overwrite each other; the last row read wins.
				hm.put(bildName, skalieren(bild, breiteOderHoehe));
			}
			rs.close();
			return hm;
		} finally {
			ps.close();
		}
	}

	// skaliert das Bild so, dass die laengere Seite breiteOderHoehe Pixel hat
	private ImageIcon skalieren(byte[] bild, int breiteOderHoehe) {
		// Bytes are decoded synchronously here, so getWidth and getHeight below see the real size;
		// undecodable data yields -1 and a failing BufferedImage.
		ImageIcon image=new ImageIcon(bild);
		Image img=image.getImage();
		double breite=img.getWidth(null);
		double hoehe=img.getHeight(null);
		double max;
		if(breite>hoehe) {max=breite;}
		else {max=hoehe;}
		// Divisor is the longer side over the target, so both sides shrink by the same factor;
		// e.g. 1000x500 at 500 gives scale 2.0 and 500x250.
		double scale=max/breiteOderHoehe;
		// Casting truncates, so a very thin image can round a side to 0, which BufferedImage
		// rejects; such a side is kept at 1 px.
		int breiteInt=Math.max(1, (int)(breite/scale));
		int hoeheInt=Math.max(1, (int)(hoehe/scale));
		BufferedImage bi = new BufferedImage(breiteInt, hoeheInt, BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.createGraphics();
		g.drawImage(img, 0, 0, breiteInt, hoeheInt, null);
		g.dispose();
		return new ImageIcon( bi );
	}


	public static void main(String[] args) {
		DbZugriff dbz = new DbZugriff();
		HashMap<String, ImageIcon> testmap=null;
		try{
			testmap=dbz.getBilderMap(500);
		} catch (Exception e) {e.printStackTrace();}
		System.out.println(testmap);
		// getBilderMap failed, so there are no images to show.
		if (testmap == null) {
			return;
		}
		Set<String> bilderliste=testmap.keySet();
		for(String bild : bilderliste) {
			ImageIcon image=testmap.get(bild);
			JOptionPane.showMessageDialog( null, image, bild,
					JOptionPane.ERROR_MESSAGE, null );
		}
	}

}
