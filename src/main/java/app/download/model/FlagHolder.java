/*
 * Wraps one mutable boolean in an object that callers can share and change.
 */
package app.download.model;

public class FlagHolder
{
  public boolean enabled;
  
  public FlagHolder(boolean enabled)
  {
    this.enabled = enabled;
  }
}
