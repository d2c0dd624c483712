/*
 * Displays one fixed text notice as a long toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class huluxia {

    public static void mengjie(Context context) {
        // Toast requires a Looper thread, usually the main thread, when this is called.
        Toast.makeText(context, "         本游戏由【www.gamebox.example】首发,\n更多好玩游戏请关注:【示例游戏盒子】！", Toast.LENGTH_LONG).show();
    }

}
