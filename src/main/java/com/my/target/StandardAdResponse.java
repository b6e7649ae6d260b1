/*
 * Response carrying at most one AdCardData banner. Its count is 1 when a banner is set and 0 when
 * it is null, so setBanner(null) empties the response.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StandardAdResponse extends AdResponse {

    @Nullable
    private AdCardData banner;

    private StandardAdResponse() {
    }

    @NonNull
    public static StandardAdResponse create() {
        return new StandardAdResponse();
    }

    public void setBanner(@Nullable AdCardData banner) {
        this.banner = banner;
    }

    @Nullable
    public AdCardData getBanner() {
        return banner;
    }

    @Override
    public int getBannersCount() {
        return banner == null ? 0 : 1;
    }
}
