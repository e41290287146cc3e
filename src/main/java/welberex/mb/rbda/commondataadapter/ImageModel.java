/*
 * Plain holder whose public itemPath field carries one image path.
 */
package welberex.mb.rbda.commondataadapter;

/**
 * One image of a theme folder, as an asset URI.
 */
public class ImageModel {
    public String itemPath;
}
