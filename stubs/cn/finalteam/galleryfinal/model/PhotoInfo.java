// Stand-in for the GalleryFinal picker's photo (cn.finalteam.galleryfinal.model.PhotoInfo): a file
// path, and whether the app has already compressed the file.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private String photoPath;

    private boolean zip;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }
}
