// Stand-in for the Banner 1.4 library (not served by any registry): page animations; only the
// default (plain slide) is used.
package com.youth.banner;

public enum Transformer {
    Default
}
