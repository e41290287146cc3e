/*
 * Lays out a keyboard at a height chosen by the caller and stretches the key rows to fill it. The
 * key height is the given height divided by a row count, and setKeyHeight then moves every row
 * down by that amount, so rows stack with no gap. getHeight reports the given height, so the
 * owning view sizes itself to it. Touch lookup resolves to at most the one key under the point.
 * The static isenglang flag is shared with the language popup.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class KeyboardHelper extends Keyboard {

    public static boolean isenglang;
    int margin;
    int set=0;
    int keyboardHeight;
    int lastHeight;
    int mKeyHeight;
    int mVerticleGap;

    Context context;
    SharedPreferences prefs;

    public KeyboardHelper(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        // This constructor keeps the key height from the layout XML and reports the keyboard's own
        // computed height.
        lastHeight = getKeyHeight() + getVerticalGap();
        mKeyHeight = getKeyHeight();
        keyboardHeight = super.getHeight();
        setKeyHeight(mKeyHeight);
        this.context=context;
        prefs = this.context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE);
    }

    /**
     * For set 0, the languages 21, 37, 44 and 0 use five rows and the others use four; any other
     * set always uses four. For example, 1000 px gives keys 200 px high with five rows, or 250 px
     * with four. Integer division drops the remainder, so 1003 px with five rows also gives 200
     * px.
     */
    public KeyboardHelper(Context context, int xmlLayoutResId,int keybordHeight,int set) {
        super(context, xmlLayoutResId);
        this.set=set;
        this.context=context;
        prefs = this.context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE);
        prefs.getString("isenglang", "false");
        this.keyboardHeight= keybordHeight;

        if(set==0){
            if((KeyboardConstants.CurrentLang== 21 ) | (KeyboardConstants.CurrentLang== 37) | (KeyboardConstants.CurrentLang==44) | (KeyboardConstants.CurrentLang==0)){
                mKeyHeight = (keyboardHeight / 5);
            }else{
                mKeyHeight = (keyboardHeight / 4);
            }
        }else{
            mKeyHeight =( keyboardHeight / 4);
        }
        mVerticleGap = 0;
        // This still reads the key height loaded from XML, because setKeyHeight on the next line
        // is what replaces it.
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
        getNearestKeys(0,0);
    }

    /**
     * Repeats the constructor's sizing for a new height; mKeyHeight must be updated before
     * setKeyHeight, which uses it to space the rows.
     */
    void setkeyBoardHeight(int keybordHeight){
        this.keyboardHeight= keybordHeight;
        prefs = context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE);
        prefs.getString("isenglang", "false");
        if(set==0){
            if((KeyboardConstants.CurrentLang== 21 ) | (KeyboardConstants.CurrentLang== 37) | (KeyboardConstants.CurrentLang==44) | (KeyboardConstants.CurrentLang==0)){
                mKeyHeight = (keyboardHeight / 5);
            }else{
                mKeyHeight = (keyboardHeight / 4);
            }
        }else{
            mKeyHeight =( keyboardHeight / 4);
        }
        mVerticleGap = 0;
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
        getNearestKeys(0,0);
    }
    @Override
    public int getHeight() {
        return keyboardHeight;
    }

    /**
     * Relies on keys being listed row by row. Keys with y 0 stay on the top row. Each time a key's
     * original y rises above the last row's original y, the offset grows by one row, so every key
     * in that row gets the same new y. For example, rows at 0, 60 and 120 with mKeyHeight 200 move
     * to 0, 200 and 400. `height` sets each key's height, but the spacing uses the mKeyHeight
     * field.
     */
    @Override
    protected void setKeyHeight(int height) {
        int lastY=0;
        margin=0;
        List<Key> keys = getKeys();
        for(Key key: keys){
            key.height = height;
            if(key.y!=0){
                if(key.y - lastY > 0){
                    margin+=mKeyHeight + mVerticleGap;
                    lastY=key.y;
                }
                key.y = margin;
            }
        }
        super.setKeyHeight(height);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return super.createKeyFromXml(res, parent, x, y, parser);
    }

    /**
     * Compares only each key's first code and returns the first match. A key with no label yields
     * the text "null" through string concatenation. It returns null when no key has the code.
     */
    public String getkeyfromcode(int keycode ){
        List<Key> keys = getKeys();
        for(int i=0;i<keys.size();i++){
            if(keycode==keys.get(i).codes[0]){
                return ""+keys.get(i).label;
            }
        }
        return null;
    }
    /**
     * Scans keys in list order and returns the index of the first key whose bounds contain the
     * point, or an empty array, so a touch between keys matches nothing.
     */
    @Override
    public int[] getNearestKeys(int x, int y) {
        // retrieve array
        List<Key> keys = getKeys();
        Key[] keysInArray = keys.toArray(new Key[keys.size()]);

        // check for key matched x,y
        int i = 0;
        for(Key key: keysInArray) {
            if(key.isInside(x, y)) {
                return new int[] {i};
            }
            i++;
        }
        return new int[]{};
    }
}
