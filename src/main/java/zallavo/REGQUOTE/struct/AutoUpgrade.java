/*
 * Downloads an update archive, unpacks it into the install directory and removes it, while check()
 * fetches a remote version text and compares it with the local date string. go() streams the
 * archive to temp.zip under installDir and updates static progress counters. It then extracts each
 * entry that stays inside installDir and is newer than the file on disk, and deletes the temporary
 * archive. Both network methods first apply proxy settings from App to JVM-wide system properties
 * and the default Authenticator. The four-argument constructor leaves installDir null, and check()
 * does not need it.
 */
package zallavo.REGQUOTE.struct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Questa classe si occupa di gestire il processo di aggiornamento
 * 
 * 
 */
public class AutoUpgrade {
    private String modello, anno, aggURL, installDir, verDate;
    /**
     * Static, so every instance reports the same download progress; go() resets both before each
     * download.
     */
    private static int count = 0, perc = 0;
    /**
     * Raw text of the remote version file, set by check(); getVer() needs at least six digit
     * characters here.
     */
    private String ver = "";

    public int getPerc() {
        return perc;
    }

    /**
     * 
     * @param _modello
     * @param _anno
     * @param _aggURL
     * @param _verDate
     * @param _installDir
     */
    public AutoUpgrade(String _modello, String _anno, String _aggURL,
            String _verDate, String _installDir) {
        modello = _modello;
        anno = _anno;
        aggURL = _aggURL;
        verDate = _verDate;
        installDir = _installDir;
    }

    /**
     * 
     * Metodo utilizzato solo per controllare la versione dell'applicazione in
     * remoto
     * 
     * @param _modello
     * @param _anno
     * @param _aggURL
     * @param _verDate
     */
    public AutoUpgrade(String _modello, String _anno, String _aggURL,
            String _verDate) {
        modello = _modello;
        anno = _anno;
        aggURL = _aggURL;
        verDate = _verDate;
    }

    /**
     * Arguments in order are modello, anno, base URL, version date and install directory; fewer
     * than five throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws IOException {
        AutoUpgrade a = new AutoUpgrade(args[0], args[1], args[2], args[3],
                args[4]);
        a.go();
    }

    /**
     * Metodo principale: scarica l'archivio di aggiornamento e ne estrae i
     * file piu' recenti nella directory di installazione
     * 
     * @throws IOException
     */
    public void go() throws IOException {
        int n;
        count = 0;
        perc = 0;
        String fileName = "";
        // The name is appended directly to aggURL, so aggURL must end with its own path separator.
        fileName = "agg" + modello + anno + ".zip";
        // Proxy properties are set before the connection is opened, so the connection is made with
        // the current proxy settings.
        setProxyConnection();
        URL u = new URL(aggURL + fileName);
        URLConnection uc = u.openConnection();
        int fileLength = uc.getContentLength();
        InputStream is = uc.getInputStream();
        String tempFile = installDir + File.separator + "temp.zip";
        OutputStream os = null;
        try {
            os = new FileOutputStream(tempFile);
            byte[] byteBuf = new byte[1024];
            while ((n = is.read(byteBuf, 0, byteBuf.length)) != -1) {
                os.write(byteBuf, 0, n);
                count += n;
                // Float arithmetic keeps the fraction, e.g. 512 of 2048 bytes gives round(25.0) =
                // 25.
                perc = Math.round(count * 100.0F / fileLength);
                System.out.println(perc);
            }
            os.flush();
        } finally {
            if (os != null)
                os.close();
            is.close();
        }
        byte[] buff = new byte[1024];
        File baseDir = new File(installDir + File.separator);
        ZipFile zf = new ZipFile(tempFile);
        try {
            Enumeration e = zf.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                StringBuffer fixed = new StringBuffer(entry.getName());
                // Zip entry names always use '/', so each one becomes the platform separator
                // before the File is built.
                for (int i = 0; i < fixed.length(); i++) {
                    if (fixed.charAt(i) == '/')
                        fixed.setCharAt(i, File.separatorChar);
                }
                File file = new File(installDir + File.separator + fixed.toString());
                // Canonical paths resolve "..", so an entry such as "../x" that would land outside
                // installDir is skipped.
                if (!isInsideDir(baseDir, file)) {
                    System.out.println("skipping: " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    String dir = file.getParent();
                    // Parents are created here because a file entry may come before its directory
                    // entry, or have none.
                    if (dir != null)
                        (new File(dir)).mkdirs();
                    System.out.println("unzipping: " + file);
                    Date dateZipFile = new Date(entry.getTime());
                    Date dateFile = new Date(file.lastModified());
                    System.out.println("zip:" + dateZipFile.toString() + "<--->"
                            + dateFile.toString());
                    OutputStream out = null;
                    if (file != null) {
                        // Only newer entries overwrite; a missing file has lastModified 0, so it
                        // is always extracted.
                        if (entry.getTime() > file.lastModified()) {
                            InputStream in = zf.getInputStream(entry);
                            try {
                                out = new FileOutputStream(file);
                                int bufLenght = -1;
                                while ((bufLenght = in.read(buff, 0, buff.length)) != -1) {
                                    out.write(buff, 0, bufLenght);
                                }
                            } finally {
                                // The nested finally closes the entry stream even if closing the
                                // output throws.
                                try {
                                    if (out != null)
                                        out.close();
                                } finally {
                                    in.close();
                                }
                            }
                            // Settaggio della data di modifica
                            file.setLastModified(entry.getTime());
                        }
                    }
                }
            }
        } finally {
            // The archive is closed before the temp file is deleted below.
            zf.close();
        }
        File tf = new File(tempFile);
        tf.delete();
    }

    /**
     * Metodo utilizzato solo per controllo versioni
     * 
     * @return true se la versione remota e' piu' recente di quella locale
     * @throws IOException
     */
    public boolean check() throws IOException {
        String fileName = "";
        fileName = "ver" + modello + anno + ".txt";
        setProxyConnection();
        URL u = new URL(aggURL + fileName);
        URLConnection connection = u.openConnection();
        connection.connect();
        InputStream is = connection.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] byteBuf = new byte[1024];
        int n;
        while ((n = is.read(byteBuf, 0, byteBuf.length)) != -1) {
            bos.write(byteBuf, 0, n);
        }
        // Bytes are decoded with the platform default charset.
        ver = new String(bos.toByteArray());
        System.out.println(ver);
        is.close();
        // This is a lexicographic comparison of the remote text with the first six characters of
        // verDate, e.g. "110305" against "110201" returns true; a verDate shorter than six
        // characters throws StringIndexOutOfBoundsException.
        if (ver.compareTo(verDate.substring(0, 6)) > 0) {
            return true;
        }
        return false;
    }

    public int getCount() {
        return count;
    }

    public String getVer() {
        // Splits the first six characters into three two-digit parts, e.g. "010203" becomes
        // "1.2.3".
        return cancZero(ver.substring(0, 2)) + "." + cancZero(ver.substring(2, 4))
                + "." + cancZero(ver.substring(4, 6));
    }

    private String cancZero(String elem) {
        // parseInt drops leading zeros, e.g. "07" gives "7"; non-digit text throws
        // NumberFormatException.
        return Integer.parseInt(elem) + "";
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(dirPath)) {
            return true;
        }
        // The trailing separator stops a sibling such as "/opt/app2" from matching "/opt/app".
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath
                + File.separator;
        return filePath.startsWith(prefix);
    }

    private void setProxyConnection() {
        // Without a proxy, host and port are set to empty strings and an authenticator with empty
        // credentials replaces any earlier one, undoing a previous proxy setup.
        if (App.proxy) {
            Authenticator.setDefault(new ProxyAuthenticator(App.userServer,
                    App.pswServer));
            Properties systemProperties = System.getProperties();
            systemProperties.setProperty("http.proxyHost", App.proxyServer);
            systemProperties.setProperty("http.proxyPort", App.portServer);
        } else {
            Authenticator.setDefault(new ProxyAuthenticator("", ""));
            Properties systemProperties = System.getProperties();
            systemProperties.setProperty("http.proxyHost", "");
            systemProperties.setProperty("http.proxyPort", "");
        }
    }
}
