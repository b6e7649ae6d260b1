package com.my.target;

/**
 * A view that shows a native ad's promo cards; NativeClickBinder keeps the one it finds.
 */
public interface PromoCardBase {
}
