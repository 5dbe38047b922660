/*
 * Part of the stand-in for the Wi-Fi camera (a device), see StandInCamera.
 * The common camera's FTP side on port 21, served by Apache FtpServer: user "aofuser" with the
 * camera's password logs in, read-only, and gets the media as the HTTP side names them, letter
 * case aside: /DCIM/100MEDIA/<name>, <name base>.thm (a 160x120 thumbnail) beside it, and
 * /SCN/100MEDIA/<name base>.scn (a 640x480 screennail), drawn from the file when fetched.
 */
package stubs.camera;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves the camera's media read-only over FTP through Apache FtpServer. Instead of FtpServer's
 * usual file-backed user manager and native file system, it uses one fixed user, whose password is
 * asked of the camera at each login, and items that are computed from each path rather than read
 * from a directory.
 */
final class FtpFront {
    static final String USER = "aofuser";

    private final FtpServer server;

    FtpFront(StandInCamera cam, int port) throws IOException {
        FtpServerFactory f = new FtpServerFactory();
        ListenerFactory l = new ListenerFactory();
        l.setServerAddress(cam.address);
        l.setPort(port);
        f.addListener("default", l.createListener());
        f.setUserManager(new Users(cam));
        f.setFileSystem(user -> new View(cam));
        server = f.createServer();
        try {
            server.start();
        } catch (FtpException e) {
            throw new IOException(e);
        }
    }

    void close() {
        server.stop();
    }

    /** The one user, whose password is the camera's. */
    private static final class Users implements UserManager {
        private final StandInCamera cam;

        Users(StandInCamera cam) {
            this.cam = cam;
        }

        public User getUserByName(String name) {
            if (!USER.equals(name)) return null;
            BaseUser u = new BaseUser();
            u.setName(USER);
            u.setHomeDirectory("/");
            u.setAuthorities(List.of(new ConcurrentLoginPermission(10, 10)));
            return u;
        }

        public User authenticate(Authentication a) throws AuthenticationFailedException {
            if (a instanceof UsernamePasswordAuthentication) {
                UsernamePasswordAuthentication up = (UsernamePasswordAuthentication) a;
                if (USER.equals(up.getUsername()) && cam.password().equals(up.getPassword())) {
                    return getUserByName(USER);
                }
            }
            throw new AuthenticationFailedException("wrong user or password");
        }

        public String[] getAllUserNames() { return new String[]{USER}; }
        /**
         * delete and save ignore their argument and do nothing, unlike FtpServer's own user
         * managers, which remove or store the user, so the one user can neither be changed nor
         * joined by another.
         */
        public void delete(String name) { }
        public void save(User user) { }
        public boolean doesExist(String name) { return USER.equals(name); }
        public String getAdminName() { return USER; }
        public boolean isAdmin(String name) { return false; }
    }

    private static final class View implements FileSystemView {
        private final StandInCamera cam;
        private String cwd = "/";

        View(StandInCamera cam) {
            this.cam = cam;
        }

        private String resolve(String path) {
            String p = path.startsWith("/") ? path : cwd + (cwd.endsWith("/") ? "" : "/") + path;
            return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        }

        public FtpFile getHomeDirectory() { return new Item(cam, "/"); }
        public FtpFile getWorkingDirectory() { return new Item(cam, cwd); }
        public FtpFile getFile(String path) { return new Item(cam, resolve(path)); }
        public boolean isRandomAccessible() { return false; }
        public void dispose() { }

        public boolean changeWorkingDirectory(String path) {
            Item i = new Item(cam, resolve(path));
            if (!i.isDirectory()) return false;
            cwd = i.getAbsolutePath();
            return true;
        }
    }

    /** A folder of the camera or a file of it, its thumbnail or its screennail. */
    private static final class Item implements FtpFile {
        private static final List<String> DIRS = List.of("/", "/dcim", "/dcim/100media", "/scn", "/scn/100media");
        private final StandInCamera cam;
        private final String path;

        Item(StandInCamera cam, String path) {
            this.cam = cam;
            this.path = path;
        }

        private String lower() {
            return path.toLowerCase(Locale.ROOT);
        }

        private String kind() {
            String l = lower();
            return l.endsWith(".thm") && l.startsWith("/dcim/100media/") ? "thm"
                    : l.endsWith(".scn") && l.startsWith("/scn/100media/") ? "scn" : l.startsWith("/dcim/100media/") ? "file" : "";
        }

        /** The media file this item is or is drawn from, or null. */
        private File media() {
            String name = getName();
            String k = kind();
            return k.equals("file") ? cam.file(name)
                    : k.isEmpty() ? null : cam.fileByBase(name.substring(0, name.lastIndexOf('.')));
        }

        private byte[] bytes() throws IOException {
            File f = media();
            if (f == null) throw new IOException("no such file " + path);
            if (kind().equals("file")) return Files.readAllBytes(f.toPath());
            byte[] src = StandInCamera.isVideo(f.getName()) ? Media.firstFrame(f) : Files.readAllBytes(f.toPath());
            if (src == null) throw new IOException("no picture in " + path);
            return kind().equals("thm") ? Media.scaled(src, 160, 120) : Media.scaled(src, 640, 480);
        }

        public String getAbsolutePath() { return path; }
        public String getName() { return path.equals("/") ? "/" : path.substring(path.lastIndexOf('/') + 1); }
        public boolean isHidden() { return false; }
        public boolean isDirectory() { return DIRS.contains(lower()); }
        public boolean isFile() { return media() != null; }
        public boolean doesExist() { return isDirectory() || isFile(); }
        public boolean isReadable() { return doesExist(); }
        public boolean isWritable() { return false; }
        public boolean isRemovable() { return false; }
        public String getOwnerName() { return USER; }
        public String getGroupName() { return USER; }
        public int getLinkCount() { return 1; }
        public long getLastModified() { File f = media(); return f == null ? cam.clock() : f.lastModified(); }
        public boolean setLastModified(long time) { return false; }
        public Object getPhysicalFile() { return media(); }
        /**
         * Unlike FtpServer's native files, which act on the disk, these items refuse every change:
         * mkdir, delete and move return false, setLastModified is ignored, and an upload stream
         * throws.
         */
        public boolean mkdir() { return false; }
        public boolean delete() { return false; }
        public boolean move(FtpFile destination) { return false; }
        public OutputStream createOutputStream(long offset) throws IOException { throw new IOException("read-only"); }

        public long getSize() {
            try {
                return isFile() ? bytes().length : 0;
            } catch (IOException e) {
                return 0;
            }
        }

        public InputStream createInputStream(long offset) throws IOException {
            InputStream in = new ByteArrayInputStream(bytes());
            in.skip(offset);
            return in;
        }

        public List<? extends FtpFile> listFiles() {
            List<Item> l = new ArrayList<>();
            if (lower().equals("/dcim/100media")) {
                for (File f : cam.files()) l.add(new Item(cam, path + "/" + f.getName()));
            }
            return l;
        }
    }
}
