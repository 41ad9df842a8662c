/*
 * Parses a CSS file into CssRule objects with a character-level state machine and registers them
 * with CssCache. parseFile reads and cleans the text. tokenize splits it on whitespace and
 * state-dependent delimiters, handleToken stores each token by state, and advanceState changes
 * state on a delimiter and calls finishRule at a closing brace. The states are 5 between rules, 3
 * selector, 4 @import, 6 in a block awaiting a property, 2 property name and 1 value. parseFile
 * never resets these fields, so an instance carries its state and rules into later calls.
 */
package css;

import android.text.TextUtils;

import reader.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class CssParser {
    public int state = 5;
    public String buffer = "";
    public String property;
    public String selector = "";
    public CssRule rule = new CssRule();
    public ArrayList<CssRule> rules = new ArrayList<CssRule>();

    public CssStyleSheet parseFile(String filePath) {
        File file = new File(filePath);
        // A missing file returns null before the cache is checked, and a sheet already cached for
        // this path is returned without parsing.
        if (!file.exists()) return null;

        CssStyleSheet styleSheet = CssCache.getInstance().getStyleSheet(filePath);
        if (styleSheet != null) return styleSheet;

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] buffer = new byte[(int)file.length()];
            int len = is.read(buffer);
            if (len > 0) {
                String text = new String(buffer, 0, len);
                // strip CSS and HTML comments and turn line breaks into spaces
                text = text.replaceAll("\\/\\*[\\s\\S]*?\\*\\/|<!--[\\s\\S]*?-->", "").replaceAll("\\r*\\n", " ");
                char[] chars = text.toCharArray();
                tokenize(chars, chars.length);
            }
            // The stylesheet spans the ids of the first and last collected rule; if there are no
            // rules, or any exception occurs, null is returned and nothing is cached.
            int count = rules.size();
            if (count > 0) {
                CssCache.getInstance().addRules(rules);
                int sId = rules.get(0).id;
                int eId = rules.get(count - 1).id;
                styleSheet = new CssStyleSheet(filePath, sId, eId);
                CssCache.getInstance().putStyleSheet(styleSheet);
                return styleSheet;
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(is);
        }
        return null;
    }

    public final void finishRule() {
        String selector = this.selector.trim();
        // A block with no selector or no recognized declaration is not added, and its CssRule
        // object is kept for the next block.
        if (rule.hasStyle() && !TextUtils.isEmpty(selector)) {
            rule.setSelector(selector);
            rules.add(rule);
            rule = new CssRule();
        }
        buffer = "";
        this.selector = "";
    }

    public final void applyDeclaration(String property, String value) {
        if ("color".equals(property)) {
            rule.setColor(value);
        } else if ("font-size".equals(property)) {
            rule.setFontSize(value);
        } else if ("background-color".equals(property)) {
            rule.setBackgroundColor(value);
        }
    }

    /**
     * For "p {color:red}", the space makes "p" the selector (5 to 3), '{' opens the block (3 to
     * 6), ':' makes "color" the property (6 to 2 to 1), and '}' applies "red" and then closes the
     * rule (1 to 5).
     */
    public void tokenize(char[] chars, int textCount) {
        int sLoc = 0;
        int eLoc;
        for (eLoc = 0; eLoc < textCount; eLoc++) {
            // Whitespace ends a token in every state but 1, so a value like "1px solid" stays
            // whole until ';' or '}'.
            if (state != 1 && (Character.isSpaceChar(chars[eLoc]) || Character.isWhitespace(chars[eLoc]))) {
                // 空格
                if (eLoc != sLoc) {
                    // With two separators in a row buffer is not refilled, but handleToken and
                    // finishRule leave it empty, so it is skipped.
                    buffer = new String(chars, sLoc, eLoc - sLoc);
                }
                handleToken(buffer);
            } else if (isDelimiter(chars[eLoc])) {
                if (eLoc != sLoc) {
                    buffer = new String(chars, sLoc, eLoc - sLoc);
                }
                handleToken(buffer);
                advanceState(chars[eLoc]);
            } else {
                continue;
            }
            sLoc = eLoc + 1;
        }
        // Text after the last separator is still passed to handleToken in the current state.
        if (sLoc < textCount) {
            buffer = new String(chars, sLoc, textCount - sLoc);
            handleToken(buffer);
        }
    }

    /**
     * In state 5, and any state not listed, no character is a delimiter, so only whitespace ends a
     * token.
     */
    public boolean isDelimiter(char ch) {
        switch (state) {
            case 1: // 属性值
                return ch == '}' || ch == ';';
            case 2: // 属性名
                return ch == ':';
            case 3: // 选择器
                return ch == '{' || ch == ';';
            case 4: // @import
                return ch == ';';
            case 6: // 规则开，解析属性
                return ch == '}' || ch == ':';
            default:
                return false;
        }
    }

    public void advanceState(char ch) {
        switch (state) {
            case 1: // 属性值结束
                if (ch == ';') {
                    state = 6;
                } else if (ch == '}') {
                    state = 5;
                    finishRule();
                }
                break;
            case 2: // 属性名结束
                if (ch == ':') {
                    state = 1;
                } else if (ch == '}') {
                    state = 5;
                    finishRule();
                }
                break;
            case 3: // 选择器
                if (ch == '{') {
                    state = 6;
                } else if (ch == ';') {
                    state = 5;
                    // A selector ended by ';' instead of '{' is dropped and yields no rule.
                    selector = "";
                }
                break;
            case 4: // @import 选择器结束
                if (ch == ';') {
                    state = 5;
                }
                break;
            case 6: // 规则开
                if (ch == '}') {
                    state = 5;
                    finishRule();
                }
                break;
        }
    }

    public void handleToken(String str) {
        if (TextUtils.isEmpty(str)) return;

        switch (state) {
            case 1: // 属性值
                // Both parts are trimmed because whitespace does not split tokens in state 1, so
                // the value keeps leading spaces.
                applyDeclaration(property.trim(), str.trim());
                break;
            case 2: // 属性名
                property = str;
                break;
            case 3: // 选择器
                // Later words join the selector with a space, so "ul li" is stored as one string.
                selector += " " +str;
                break;
            case 5: // 文本开头
                selector = str;
                if ("@import".equals(str)) {
                    // State 4 has no case here, so the import target is ignored until ';' returns
                    // to 5.
                    state = 4;
                } else {
                    state = 3;
                }
                break;
            case 6: // 规则解析开
                // The first token in a block is taken as the property name, whether it ended at
                // whitespace or at ':'.
                state = 2;
                property = str;
                break;
        }
        buffer = "";
    }
}
