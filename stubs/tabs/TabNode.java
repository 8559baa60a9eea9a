// Stand-in for the DT reporting SDK's page node (tabs.TabNode): a page's content view and its key.
package tabs;

public class TabNode {
    private final Object content;
    private final Object key;

    public TabNode(Object content, Object key) {
        this.content = content;
        this.key = key;
    }

    public Object getContent() {
        return content;
    }

    public Object getKey() {
        return key;
    }
}
