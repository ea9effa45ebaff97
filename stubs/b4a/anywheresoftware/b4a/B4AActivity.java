// Stand-in for the B4A runtime: the interface of the app's generated activities.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
