package unnamed;

/**
 * How PhotoLoader keeps what it loads.
 */
public class PhotoDisplayOptions {
    public boolean cacheOnDisk;
    public boolean cacheInMemory;

    public static class Builder {
        public boolean cacheOnDisk;
        public boolean cacheInMemory;

        public PhotoDisplayOptions build() {
            PhotoDisplayOptions options = new PhotoDisplayOptions();
            options.cacheOnDisk = cacheOnDisk;
            options.cacheInMemory = cacheInMemory;
            return options;
        }
    }
}
