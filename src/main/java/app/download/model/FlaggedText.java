/*
 * Pairs a text value with a boolean flag; the one-argument constructor leaves the flag false.
 */
package app.download.model;

public class FlaggedText
{
  public String text;
  public boolean flag;
  
  public FlaggedText(String text)
  {
    this.text = text;
  }
  
  public FlaggedText(String text, boolean flag)
  {
    this.text = text;
    this.flag = flag;
  }
}
