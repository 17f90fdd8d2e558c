/*
 * Declares a keyed record with a title, a count, a total distance, byte flags, indexed X and Y
 * coordinates, a grid, a step, and measuring through a Codec.
 */
package unnamed;

public interface ConfigData extends Sized 
{ 

 void setKey(int key); 
 
 String getTitle(); 

 int getCount(); 

 void setPointCount(int count); 

 int getTotalDistance(); 

 byte getFlags(); 

 void setFlags(byte f); 

 int getX(int index); 

 int getY(int index); 

 void setCoordinates(int[] ints); 

 int[][] getGrid(); 

 void setGrid(int[][] ints); 

 void setStep(RouteStep step); 

 void measure(Codec codec); 

}
