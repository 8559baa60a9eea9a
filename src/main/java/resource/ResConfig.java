package resource;

/**
 * One ResHub resource's config: where it is downloaded from.
 */
public class ResConfig {
    public String url;
}
