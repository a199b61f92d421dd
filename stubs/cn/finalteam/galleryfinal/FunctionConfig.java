// Stand-in for the GalleryFinal picker's options (cn.finalteam.galleryfinal.FunctionConfig): how
// many photos may be chosen and which are chosen already.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Keeps only the photo limit and preselection; GalleryFinal's FunctionConfig also holds camera,
 * crop and edit options.
 */
public class FunctionConfig {

    final int maxSize;

    final List<PhotoInfo> selected;

    private FunctionConfig(int maxSize, List<PhotoInfo> selected) {
        this.maxSize = maxSize;
        this.selected = selected;
    }

    public static class Builder {

        private int maxSize = 9;

        private List<PhotoInfo> selected = new ArrayList<PhotoInfo>();

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            this.selected = new ArrayList<PhotoInfo>(selected);
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(maxSize, selected);
        }
    }
}
