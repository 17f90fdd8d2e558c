/*
 * Holds an image resource id and variant and fetches the image from the resource bundle on each
 * getImage call. Width and height are cached after the first successful fetch. They read 0 while
 * the image is unavailable or the id is -1, and a later call tries again. getGraphics wraps the
 * image's Graphics in a new MidpGraphics, or returns null when there is no image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageHolder implements Picture 
{ 

 private int resourceId = -1; 

 private int variant = 0; 

 private int cachedWidth = -1; 

 private int cachedHeight = -1; 

 private ResourceBundle resources; 

 protected ImageHolder(int resourceId, int variant, ResourceBundle resources) 

 { 

  this.resourceId = resourceId; 

  this.variant = variant; 

  this.resources = resources; 

 } 

 public final int getWidth() 

 { 

  if (cachedWidth == -1 && this.resourceId != -1) 

  { 

   Image img = (Image)this.getImage(); 

   if (img != null) cachedWidth = img.getWidth(); 

  } 

  return (cachedWidth == -1 ? 0 : cachedWidth); 

 } 

 public final int getHeight() 

 { 

  if (cachedHeight == -1 && this.resourceId != -1) 

  { 

   Image img = (Image)this.getImage(); 

   if (img != null) this.cachedHeight = img.getHeight(); 

  } 

  return (this.cachedHeight == -1 ? 0 : this.cachedHeight); 

 } 

 public final Object getImage() 

 { 

  return resources.getImage(this.resourceId, this.variant); 

 } 

 public final GraphicsContext getGraphics() 

 { 

  MidpGraphics graphics = null; 

  Image img;  

  if ((img = (Image)this.getImage()) != null) 

  { 

   graphics = new MidpGraphics(); 

   graphics.setGraphics(img.getGraphics()); 

  } 

  return graphics; 

 } 

}
