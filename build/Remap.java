// Build tool: copies a jar, renaming class references by prefix (as a jetifier or shader does) and
// emptying named void methods. Usage: Remap in.jar out.jar [-empty Owner#method] [from=to ...]
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Remap {
    public static void main(String[] args) throws IOException {
        // Prefix rules keep command-line order, so map tries them first to last.
        Map<String, String> prefixes = new LinkedHashMap<>();
        Set<String> empty = new HashSet<>();
        // Indexes 0 and 1 are the two jar paths; "-empty" consumes the argument after it, and any
        // other argument splits at "=" into prefix and replacement.
        for (int i = 2; i < args.length; i++) {
            if (args[i].equals("-empty")) empty.add(args[++i]);
            else prefixes.put(args[i].split("=")[0], args[i].split("=")[1]);
        }
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // The first matching prefix wins: with "a/b/=x/" the name "a/b/C" becomes "x/C",
                // and a name matching no prefix comes back unchanged.
                for (Map.Entry<String, String> e : prefixes.entrySet())
                    if (name.startsWith(e.getKey())) return e.getValue() + name.substring(e.getKey().length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    ClassWriter writer = new ClassWriter(0);
                    // This is the name before remapping, so -empty keys use the input jar's
                    // slash-separated class names; the key has no descriptor, so every overload of
                    // that method name is emptied.
                    String owner = reader.getClassName();
                    reader.accept(new ClassRemapper(new ClassVisitor(Opcodes.ASM9, writer) {
                        @Override public MethodVisitor visitMethod(int access, String n, String d, String s, String[] x) {
                            MethodVisitor mv = super.visitMethod(access, n, d, s, x);
                            if (!empty.contains(owner + "#" + n)) return mv;
                            mv.visitCode();
                            mv.visitInsn(Opcodes.RETURN);
                            mv.visitMaxs(0, 2);
                            mv.visitEnd();
                            // Returning null makes ClassReader skip the method's original code, so
                            // only the RETURN written above remains.
                            return null;
                        }
                    }, remapper), 0);
                    data = writer.toByteArray();
                    // The six-character ".class" suffix is cut off so the path is remapped like a
                    // class name: "a/b/C.class" with "a/b/=x/" gives "x/C.class".
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                } else if (name.startsWith("META-INF/services/")) {
                    // Provider names are dotted, so dots become slashes for the remapper and dots
                    // again afterwards, and one newline is appended.
                    data = remapper.map(new String(data).trim().replace('.', '/')).replace('/', '.').concat("\n").getBytes();
                }
                // A fresh ZipEntry is used so the input entry's recorded sizes and CRC are not
                // carried over to the rewritten bytes.
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
            }
        }
    }
}
