/*
 * Translates text keys through a resource bundle picked by the application locale, German for
 * de_DE and English otherwise, loading it lazily on the first lookup.
 */
package solvazo;

import java.util.ResourceBundle;

public final class Messages {

  private static ResourceBundle bundle = null;

  public static void loadBundle() {
    if (SolvaZoApp2.localeName.equals("de_DE"))
      bundle = ResourceBundle.getBundle("solvazo/resources/solvazo_de_DE");
    else
      bundle = ResourceBundle.getBundle("solvazo/resources/solvazo_en_US");
  }

  public static String translate(String key) {
    String text = key;
    // On any failure, such as a missing key, the exception message is printed and the key itself
    // is returned.
    try {
      if (bundle == null)
        loadBundle();

      text = bundle.getString(key);
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
    return text;
  }
}
