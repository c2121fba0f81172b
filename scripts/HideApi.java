import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

/**
 * android-all (Robolectric's Android jar) makes the SDK's hidden PopupWindow.showAtLocation(IBinder, ...) public, so
 * the app's showAtLocation(view.findViewById(..), ...) calls are ambiguous against it; the SDK jar apps are built
 * against hides it. This copies PopupWindow.class with that overload made private into the compile output, which
 * javac reads before android-all; the build deletes the copy again after compiling.
 * Usage: java HideApi.java ANDROID_ALL_JAR OUTPUT_CLASSES_DIR
 */
public class HideApi {
    public static void main(String[] args) throws Exception {
        String entry = "android/widget/PopupWindow.class";
        byte[] b;
        try (ZipFile zip = new ZipFile(args[0]); InputStream in = zip.getInputStream(zip.getEntry(entry))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            b = out.toByteArray();
        }
        ByteBuffer buf = ByteBuffer.wrap(b);
        buf.position(8);
        int count = buf.getShort() & 0xffff;
        String[] utf = new String[count];
        for (int i = 1; i < count; i++) {
            int tag = buf.get();
            switch (tag) {
                case 1: byte[] s = new byte[buf.getShort() & 0xffff]; buf.get(s); utf[i] = new String(s, "UTF-8"); break;
                case 5: case 6: buf.position(buf.position() + 8); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: buf.position(buf.position() + 4); break;
                case 15: buf.position(buf.position() + 3); break;
                default: buf.position(buf.position() + 2);
            }
        }
        buf.position(buf.position() + 6);
        int interfaces = buf.getShort() & 0xffff;
        buf.position(buf.position() + 2 * interfaces);
        for (int part = 0; part < 2; part++) {
            int members = buf.getShort() & 0xffff;
            for (int m = 0; m < members; m++) {
                int at = buf.position();
                int flags = buf.getShort() & 0xffff;
                String name = utf[buf.getShort() & 0xffff];
                String desc = utf[buf.getShort() & 0xffff];
                if (part == 1 && name.equals("showAtLocation") && desc.startsWith("(Landroid/os/IBinder;")) {
                    buf.putShort(at, (short) ((flags & ~1) | 2));
                }
                int attrs = buf.getShort() & 0xffff;
                for (int a = 0; a < attrs; a++) {
                    buf.getShort();
                    int length = buf.getInt();
                    buf.position(buf.position() + length);
                }
            }
        }
        Path target = Path.of(args[1], entry);
        Files.createDirectories(target.getParent());
        Files.write(target, b);
    }
}
