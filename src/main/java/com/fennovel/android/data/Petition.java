package com.fennovel.android.data;

import java.io.Serializable;

/**
 * Petition call-to-action of a post. Kept with the post, like {@link Quiz}, but nothing reads its
 * content.
 */
public class Petition extends CallToAction implements Serializable {

    /**
     * Petition body as the post's "cta" object carries it.
     */
    public static class PetitionData implements Serializable {
    }
}
