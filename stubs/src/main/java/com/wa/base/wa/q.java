// Stand-in for the wa stats SDK's parameter provider base (com.wa.base.wa, obfuscated and not
// served): a(name) gives the value of a dimension; a(map) and b(map) name the head and the
// per-event dimensions.
package com.wa.base.wa;

import java.util.HashMap;

public abstract class q {
    public abstract String a(String name);

    public abstract void a(HashMap<String, Integer> headParams);

    public abstract void b(HashMap<String, Integer> eventParams);
}
