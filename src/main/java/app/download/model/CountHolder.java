/*
 * Wraps one mutable int count in an object that callers can share.
 */
package app.download.model;

public class CountHolder
{
  public int count;
  
  public CountHolder(int count)
  {
    this.count = count;
  }
}
