/*
 * String key and value pair whose equality with another pair looks only at the key.
 */
package com.baidu.bair.impl.registry.store;

class KeyValue {
    public String key;
    public String value;

    @Override
    public boolean equals(Object otherObj) {
        // Two pairs with the same key but different values count as equal; a null key in the other
        // pair throws NullPointerException, and non-KeyValue objects fall back to identity.
        return KeyValue.class.isInstance(otherObj) ? ((KeyValue) otherObj).key
                .equals(this.key) : super.equals(otherObj);
    }
}
