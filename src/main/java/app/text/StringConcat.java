/*
 * Static helpers that build strings by concatenation; a null argument shows up as the text "null",
 * and the fragment is rendered through its toString().
 */
package app.text;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class StringConcat {
     public static String concatWithFragment(String prefix, Fragment fragment, String suffix)
     { return prefix + fragment + suffix; }
     public static String concat(String first, String second)
     { return first + second; }
     /**
      * Appends to the caller's builder, so it is changed in place, and returns the builder's whole
      * content, not only the part added here.
      */
     public static String appendPositionDescription
               (XmlPullParser parser, StringBuilder stringBuilder,  String suffix)
          { stringBuilder.append(parser.getPositionDescription());
               stringBuilder.append(suffix);
           return stringBuilder.toString();
     }
     public static StringBuilder newStringBuilder(String text)
          { return new StringBuilder().append(text);
     }
}
