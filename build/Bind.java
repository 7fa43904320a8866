// Writes ViewBinding classes (package ir.synetor.synetor_users.databinding) from src/main/res/layout/*.xml.
import java.io.File;
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Every path is relative, so it must run from the module's root directory; each layout file is
 * parsed once and written as one class.
 */
public class Bind {
    /**
     * This is the Android XML namespace. getAttributeNS finds android:id only because the factory
     * is namespace-aware.
     */
    static final String A = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        Path out = Paths.get("target/generated-sources/binding/ir/synetor/synetor_users/databinding");
        Files.createDirectories(out);
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        File[] files = new File("src/main/res/layout").listFiles();
        // listFiles gives null when the directory is missing, and then nothing is written. Every
        // entry is parsed as XML, whatever its extension.
        for (File x : files == null ? new File[0] : files) {
            Element root = f.newDocumentBuilder().parse(x).getDocumentElement();
            // Example: activity_login.xml gives the layout name activity_login and the class
            // ActivityLoginBinding.
            String layout = x.getName().replace(".xml", ""), cls = camel(layout, true) + "Binding", rt = type(root);
            // A root that type rejects, such as a lowercase tag like merge, produces no class.
            if (rt == null) continue;
            StringBuilder s = new StringBuilder("package ir.synetor.synetor_users.databinding;\n\n"
                + "import android.view.*;\nimport ir.synetor.synetor_users.R;\n\npublic final class " + cls + " {\n"
                + "    private final " + rt + " rootView;\n"), c = new StringBuilder();
            Set<String> seen = new HashSet<>();
            // walk appends field declarations to s and constructor assignments to c, in document
            // order. The shared seen set keeps only the first of any duplicate ids.
            walk(root, s, c, seen);
            // Fields are assigned before rootView. The generated inflate always passes false to
            // the inflater and adds the view itself when attach is set.
            s.append("\n    private " + cls + "(View v) {\n" + c + "        rootView = (" + rt + ") v;\n    }\n\n"
                + "    public " + rt + " getRoot() {\n        return rootView;\n    }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater i) {\n        return inflate(i, null, false);\n    }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater i, ViewGroup parent, boolean attach) {\n"
                + "        View v = i.inflate(R.layout." + layout + ", parent, false);\n"
                + "        if (attach) parent.addView(v);\n        return bind(v);\n    }\n\n"
                + "    public static " + cls + " bind(View v) {\n        return new " + cls + "(v);\n    }\n\n"
                + "    private static <T extends View> T find(View v, int id) {\n        View c = v.findViewById(id);\n"
                + "        if (c == null) throw new NullPointerException(\"Missing required view with ID: \" + v.getResources().getResourceName(id));\n"
                + "        return (T) c;\n    }\n}\n");
            Path p = out.resolve(cls + ".java");
            // The file is rewritten only when its text differs, so an unchanged file keeps its
            // modification time.
            if (!Files.exists(p) || !Files.readString(p).equals(s.toString())) Files.writeString(p, s);
        }
    }

    static void walk(Element e, StringBuilder s, StringBuilder c, Set<String> seen) {
        // Both @+id/title_text and @id/title_text give title_text. Other forms, such as
        // @android:id/list, keep their @ and are skipped below.
        String id = e.getAttributeNS(A, "id").replaceFirst("^@\\+?id/", ""), t = type(e);
        boolean inc = e.getTagName().equals("include");
        // An include gets a field typed by the included layout's binding, bound on the include's
        // view. Example: @layout/cargo_form gives CargoFormBinding.
        if (inc) t = camel(e.getAttribute("layout").replace("@layout/", ""), true) + "Binding";
        if (t != null && !id.isEmpty() && !id.startsWith("@") && seen.add(id)) {
            String n = camel(id, false);
            s.append("    public final " + t + " " + n + ";\n");
            c.append("        " + n + " = " + (inc ? t + ".bind(find(v, R.id." + id + "))" : "find(v, R.id." + id + ")") + ";\n");
        }
        // Children of an include are never walked; their views are reached through the include's
        // binding.
        for (Node k = e.getFirstChild(); k != null && !inc; k = k.getNextSibling())
            if (k instanceof Element) walk((Element) k, s, c, seen);
    }

    static String type(Element e) {
        String t = e.getTagName();
        if (t.equals("view")) return e.getAttribute("class");
        if (t.contains(".")) return t;
        // Lowercase tags such as merge, fragment or requestFocus get no field. include also
        // returns null here and is typed in walk instead.
        if (Character.isLowerCase(t.charAt(0))) return null;
        if (Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(t)) return "android.view." + t;
        return (t.equals("WebView") ? "android.webkit." : "android.widget.") + t;
    }

    /**
     * Splits on underscores, skips empty parts and capitalises each part's first letter. With up
     * false the very first letter is lowered, so title_text gives titleText.
     */
    static String camel(String s, boolean up) {
        StringBuilder b = new StringBuilder();
        for (String w : s.split("_"))
            if (!w.isEmpty()) b.append(b.length() == 0 && !up ? Character.toLowerCase(w.charAt(0)) : Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return b.toString();
    }
}
