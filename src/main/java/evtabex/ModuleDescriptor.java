package evtabex;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A descriptor for a module.
 */
public final class ModuleDescriptor {
    /**
     * The bit tested by isOpen.
     */
    private static final int OPEN_FLAG = 0x20;

    private final MemberAnnotations owner;
    private final TypeDescriptor name;
    /**
     * Kept as a short and returned unchanged by getFlags.
     */
    private final short flags;
    private final String version;

    private TypeDescriptor mainClass;
    private List<RequireDirective> requiresRaw;
    private List<ExportDirective> exportsRaw;
    private List<OpenDirective> opensRaw;
    private List<TypeDescriptor> usesRaw;
    private List<ProvideDirective> providesRaw;
    private List<TypeDescriptor> packagesRaw;

    ModuleDescriptor(MemberAnnotations owner, TypeDescriptor name, short flags, String version) {
        this.owner = owner;
        this.name = name;
        this.flags = flags;
        this.version = version;
        // Only packages start non-null. The other directive getters pass null into
        // Collections.unmodifiableList, which throws until their setter has run.
        this.packagesRaw = Collections.emptyList();
        // Registers with the owner during construction, before the main class and directives are
        // set.
        owner.setModule(this);
    }

    @Override
    public String toString() {
        return name.toString();
    }

    /**
     * The member annotations of this module.
     *
     * @return the member annotations
     */
    public MemberAnnotations getOwner() {
        return owner;
    }

    /**
     * The name of the module.
     *
     * @return the name of the module
     */
    public TypeDescriptor getName() {
        return name;
    }

    /**
     * The flags for the module.
     *
     * @return the module flags
     */
    public short getFlags() {
        return flags;
    }

    /**
     * Whether the open flag is set for the module.
     *
     * @return true if the module is open
     */
    public boolean isOpen() {
        return (flags & OPEN_FLAG) != 0;
    }

    /**
     * The module version.
     *
     * @return the module version
     */
    public String getVersion() {
        return version;
    }

    /**
     * The main class for the module.
     *
     * @return the module's main class, or null if there is none
     */
    public TypeDescriptor getMainClass() {
        return mainClass;
    }

    List<RequireDirective> getRequiresRaw() {
        return requiresRaw;
    }

    /**
     * The {@code requires} directives of this module.
     *
     * @return the {@code requires} directives
     */
    public List<RequireDirective> getRequires() {
        // The view follows the list stored now. A later setRequires replaces that list, and views
        // already returned keep the old one.
        return Collections.unmodifiableList(requiresRaw);
    }

    List<ExportDirective> getExportsRaw() {
        return exportsRaw;
    }

    /**
     * The {@code exports} directives of this module.
     *
     * @return the {@code exports} directives
     */
    public List<ExportDirective> getExports() {
        return Collections.unmodifiableList(exportsRaw);
    }

    List<OpenDirective> getOpensRaw() {
        return opensRaw;
    }

    /**
     * The {@code opens} directives of this module.
     *
     * @return the {@code opens} directives
     */
    public List<OpenDirective> getOpens() {
        return Collections.unmodifiableList(opensRaw);
    }

    List<TypeDescriptor> getUsesRaw() {
        return usesRaw;
    }

    /**
     * The {@code uses} directives of this module.
     *
     * @return the {@code uses} directives
     */
    public List<TypeDescriptor> getUses() {
        return Collections.unmodifiableList(usesRaw);
    }

    List<ProvideDirective> getProvidesRaw() {
        return providesRaw;
    }

    /**
     * The {@code provides} directives of this module.
     *
     * @return the {@code provides} directives
     */
    public List<ProvideDirective> getProvides() {
        return Collections.unmodifiableList(providesRaw);
    }

    List<TypeDescriptor> getPackagesRaw() {
        return packagesRaw;
    }

    /**
     * The packages of this module.
     *
     * @return the packages
     */
    public List<TypeDescriptor> getPackages() {
        return Collections.unmodifiableList(packagesRaw);
    }

    /**
     * Returns the annotation for a type.
     *
     * @param type the type descriptor
     * @return the annotation
     * @see MemberAnnotations#findAnnotation
     */
    public final AnnotationEntry findMember(TypeDescriptor type) {
        // The lookup and member methods delegate to owner; this class holds no annotations of its
        // own.
        return owner.findAnnotation(type);
    }

    /**
     * Returns all annotations for this module.
     *
     * @return all annotations
     * @see MemberAnnotations#getAnnotations
     */
    public final Collection<AnnotationEntry> getMembers() {
        return owner.getAnnotations();
    }

    /**
     * Returns all annotations for this module of specified type and visibility.
     *
     * @param type       type descriptor of annotations
     * @param visibility visibility of annotations
     * @return all matching annotations
     * @see MemberAnnotations#findAnnotations(TypeDescriptor, Visibility)
     */
    public final List<AnnotationEntry> findMembers(TypeDescriptor type, Visibility visibility) {
        return owner.findAnnotations(type, visibility);
    }

    void setMainClass(TypeDescriptor mainClass) {
        this.mainClass = mainClass;
    }

    /**
     * The setters store lists as passed, without a copy.
     */
    void setRequires(List<RequireDirective> requires) {
        this.requiresRaw = requires;
    }

    void setExports(List<ExportDirective> exports) {
        this.exportsRaw = exports;
    }

    void setOpens(List<OpenDirective> opens) {
        this.opensRaw = opens;
    }

    void setUses(List<TypeDescriptor> uses) {
        this.usesRaw = uses;
    }

    void setProvides(List<ProvideDirective> provides) {
        this.providesRaw = provides;
    }

    void setPackages(List<TypeDescriptor> packages) {
        this.packagesRaw = packages;
    }
}
