/*
 * Stores an annotation as persistent text plus tags, with a many-to-many "annotated" link back to
 * the entities it is attached to. The entity side stores the per-user maps. addAnnotated and
 * removeAnnotated are called back through AssociationSetManager so this link follows those maps.
 * delete detaches the annotation from each annotated entity before deleting the object.
 */
package solvelor;

import com.dorvevik.db.app.ManyToMany;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ooObj;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

class Annotation extends TaggableEntityBase implements IAnnotation
{
    private static ManyToMany annotated_Relationship() {
        // Mirrors annotations_Relationship in AnnotatableEntityBase, naming that class and its
        // "annotations" field.
        return new ManyToMany("annotated", "solvelor.AnnotatableEntityBase", "annotations", (byte) 1, (byte) 2, false, false, (byte) 0);
    }
    private ToManyRelationship annotated;

    private ToManyRelationship getAnnotatedRelationship() {
        fetch();
        return this.annotated;
    }

    protected Annotation(ooObj scope, User owner, String text, String tag)
    {
        super(scope, owner);
        setText(text);
        // A null tag leaves the annotation untagged.
        if(tag!=null){
            addTag(tag);
        }
    }

    @Override
    public IAnnotatableEntityBase[] getAnnotated() {
        return getAnnotatedSet().toArray(new AnnotatableEntityBase[]{});
    }

    protected Set<IAnnotatableEntityBase> getAnnotatedSet(){
        return transactionWrapped(new Callable<Set<IAnnotatableEntityBase>>()
        {
            @Override
            public Set<IAnnotatableEntityBase> call() throws Exception
            {
                // Unchecked cast of the set read from the "annotated" relationship.
                return (Set<IAnnotatableEntityBase>) setFromToManyRelationship(getAnnotatedRelationship());
            }
        });
    }

    public void addToObject(AnnotatableEntityBase object){
        // Attaches through the entity, so the link is filed under the current authenticated user.
        object.addBaseAnnotation(this);
    }

    public SerializedObject tohdf5()
    {
        final SerializedObject s = super.tohdf5();
        Map m = new HashMap();
        m.put("text", getText());
        s.addToObjectDataset(m);
        s.addAttribute(getAnnotated(), "annotated");
        return s;
    }

    public String getText(){
        return transactionWrapped(new Callable<String>(){
            @Override
            public String call() throws Exception {
                fetch();
                return text;
            }
        });
    }
    public void setText(final String value)
    {
        transactionWrapped(new Runnable(){
            @Override
            public void run() {
                // Marks the object modified before assigning so the new text is written.
                markModified();
                text = value;
            }
        });
    }
    private String text;

    @Override
    protected void accept(SolvelorVisitor v, boolean tree)
    {
        super.accept(v, tree);

        for (final IAnnotatableEntityBase a : getAnnotated()) {
            v.push(a);
        }
    }

    void addAnnotated(final AnnotatableEntityBase t) {
        transactionWrapped(new Runnable(){
            @Override
            public void run() {
                // The contains check keeps at most one link to each entity.
                if (!getAnnotatedRelationship().contains(t)){
                    getAnnotatedRelationship().add(t);
                }
            }
        });
    }

    void removeAnnotated(final AnnotatableEntityBase t) {
        transactionWrapped(new Runnable(){
            @Override
            public void run() {
                if (getAnnotatedRelationship().contains(t)){
                    getAnnotatedRelationship().remove(t);
                }
            }
        });
    }

    public String toString()
    {
        String s = super.toString();
        s += "Text: " + getText() + "\n";
        return s;
    }

    public ValidationResult validate()
    {
        ValidationResult m = super.validate();
        // A null or empty text is reported under the key "Text".
        if (getText() == null || getText().isEmpty())
            m.put("Text", getText());
        return m;
    }

    @Override
    public void delete() {
        for(IAnnotatableEntityBase t : getAnnotated()){
            // Each removal checks the current user's write permission and uses that user's map,
            // and it may throw before the delete is reached.
            t.removeAnnotation(this);
        }
        deleteObject();
    }
}
