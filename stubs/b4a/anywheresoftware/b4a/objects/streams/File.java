// Stand-in for the B4A runtime: the File keyword, over the app's internal folder and its assets.
package anywheresoftware.b4a.objects.streams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class File {
    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    /** The assets are read through the AssetManager, not from a folder. */
    public static String getDirAssets() {
        return "AssetsDir";
    }

    public static boolean Exists(String dir, String name) {
        // Given DirAssets, this stub looks for a folder on disk named by that fixed string,
        // whereas B4A's File.Exists looks the name up among the app's packaged assets.
        return Files.exists(Paths.get(dir, name));
    }

    public static boolean Delete(String dir, String name) {
        return new java.io.File(dir, name).delete();
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        Files.write(Paths.get(dir, name), text.getBytes(StandardCharsets.UTF_8));
    }

    public static void WriteList(String dir, String name, List list) throws IOException {
        StringBuilder lines = new StringBuilder();
        for (Object item : list.getObject())
            lines.append(item).append('\n');
        WriteString(dir, name, lines.toString());
    }

    public static List ReadList(String dir, String name) throws IOException {
        List list = new List();
        list.Initialize();
        Path path = Paths.get(dir, name);
        list.getObject().addAll(Files.readAllLines(path, StandardCharsets.UTF_8));
        return list;
    }
}
