// Stand-in for the IronSource SDK's meta data setter, under the short name the code calls: keeps
// what it is handed.
package d.g.d;

import java.util.HashMap;
import java.util.Map;

public class k0 {
    public static final Map<String, String> metaData = new HashMap<>();

    public static void R(String key, String value) {
        metaData.put(key, value);
    }
}
