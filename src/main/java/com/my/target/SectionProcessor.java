/*
 * Processes a parsed StandardAdResponse by taking sections off its mediation queue, highest bid
 * first, until one supplies a StandardAdResponse banner. Sections with a missing or different kind
 * of response are set aside and put back afterwards. The queue then holds only the networks still
 * to try.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.MRGSLog;

/**
 * Gives a response without a banner of its own the banner of its highest bid mediation section
 * that came with one; the networks without one stay in its queue for the caller to try in turn.
 */
public class SectionProcessor extends AdProcessor<StandardAdResponse> {

    private SectionProcessor() {
    }

    @NonNull
    public static AdProcessor<StandardAdResponse> create() {
        return new SectionProcessor();
    }

    /**
     * Only the section whose banner is taken leaves the queue.
     */
    @Nullable
    @Override
    public StandardAdResponse process(@NonNull StandardAdResponse response, @NonNull AdConfig adConfig,
                                      @NonNull Context context) {
        AdSectionQueue queue = response.getSectionQueue();
        List<AdSection> others = new ArrayList<>();
        // The loop never runs if the response already has a banner, so a direct ad always wins
        // over mediation. A section whose StandardAdResponse has no banner is dropped, and the
        // loop goes on.
        while (response.getBanner() == null && queue != null && queue.hasSections()) {
            AdSection section = queue.poll();
            AdResponse sectionResponse = section.getResponse();
            if (sectionResponse instanceof StandardAdResponse) {
                response.setBanner(((StandardAdResponse) sectionResponse).getBanner());
            } else {
                // Such a network's ad is loaded by its own SDK, which is not part of this one.
                MRGSLog.v("mediation section " + section.getName() + " came without an ad");
                others.add(section);
            }
        }
        // Putting sections back with insertSorted restores the bid order.
        for (AdSection section : others) {
            queue.insertSorted(section);
        }
        // Returns null only when there is neither a banner nor a section left. For example, a
        // queue of two sections without responses returns the response with both sections put
        // back.
        return response.getBanner() != null || queue != null && queue.hasSections() ? response : null;
    }
}
