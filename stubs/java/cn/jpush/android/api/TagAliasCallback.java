// Stand-in for JPush's TagAliasCallback (not served by any registry): told how setting the push
// alias and tags went (0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
