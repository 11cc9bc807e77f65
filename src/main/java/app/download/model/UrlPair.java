/*
 * Holds a mutable title and URL pair, both set together at construction.
 */
package app.download.model;

public class UrlPair
{
  public String title;
  public String url;
  
  public UrlPair(String title, String url)
  {
    this.title = title;
    this.url = url;
  }
}
