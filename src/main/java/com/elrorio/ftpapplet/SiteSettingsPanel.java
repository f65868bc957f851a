/*
 * Edits one site's connection settings in a Swing panel: host, port, login, protocol, certificate,
 * proxy host, key file, proxy authentication and key security. The constructor builds every
 * component from the localizer's profile and feature switches, then lays them out into a
 * connection panel with optional security and proxy panels. A tree selection reaches
 * onTreeSelection, which copies a ConnectionSettings node into the fields through loadSite.
 * saveSite later writes the fields back into that same selectedSite object. Display labels and
 * stored protocol values are translated through valueMap in both directions, and the loadingSite
 * flag tracks whether the fields were disabled because the tree root was picked.
 */
package com.elrorio.ftpapplet;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import app.layout.CellBuilder;
import app.layout.TableLayout;

/**
 * Registered as item listener on both the anonymous check box and the protocol combo;
 * itemStateChanged tells the two apart by the event source's type and identity.
 */
public class SiteSettingsPanel extends JPanel
                               implements ItemListener {
    /**
     * Profile taken from the localizer once in the constructor; it supplies the initial field
     * values and the fallback values used by updateAuthFields and updateProtocolFields.
     */
    private SiteProfile profile;
    /**
     * Supplies labels through getString, the background colour, the profile and the feature
     * switches that decide which optional components are created, laid out, enabled, read and
     * saved.
     */
    private Localizer localizer;
    // Maps the protocol combo box display values to the protocol values
    private Hashtable valueMap = new Hashtable();


    private JCheckBox anonymousCheckBox;
    private JCheckBox passiveCheckBox;
    private JLabel authLabel;
    private JComboBox authCombo;
    private JLabel proxyUserLabel;
    private JLabel proxyPasswordLabel;
    private JTextField proxyUserField;
    private JPasswordField proxyPasswordField;
    private JComboBox protocolCombo;
    private JLabel protocolLabel;
    private JLabel hostLabel;
    private JLabel passwordLabel;
    private JLabel userLabel;
    private JLabel loginNameLabel;
    private JPasswordField passwordField;
    private JTextField hostField;
    private JTextField portField;
    private JTextField userField;
    private JTextField userPortField;

    private JTextField loginNameField;
    /**
     * Only saveSite uses it, to look up an existing site by its generated name; it must be set
     * through setCallback before a save can reach that lookup.
     */
    private FolderRepository callback;
    /**
     * Fixed at construction; when true the protocol label and combo exist and layoutFields shifts
     * the later connection rows down by two. When false, protocolCombo stays null, which
     * selectProtocol, setFieldsEnabled, saveSite and updateKeyPanelVisibility all check for.
     */
    private boolean advanced;

    /**
     * Both handlers are created at the end of buildLayout and given this panel; other code
     * attaches them to the site tree.
     */
    protected TreeSelectionListener treeSelectionHandler;
    protected SelectionListener selectionHandler;
    /**
     * The object the fields are loaded from and saved into. buildLayout sets it to a fresh
     * ConnectionSettings before updateAuthFields runs, so the null checks in updateAuthFields and
     * loadConnectionFields only matter after setSelectedSite(null).
     */
    protected ConnectionSettings selectedSite = null;
    /**
     * True while a root selection has disabled the fields; it stops repeated root selections from
     * disabling them again, and loadSite uses it to re-enable them once.
     */
    private boolean loadingSite = false;
    private JLabel keyFileLabel;
    private JTextField keyFileField;
    private JButton keyFileBrowseButton;
    private JPasswordField keyPassphraseField;
    private JLabel keyPassphraseLabel;
    private JCheckBox secureCheckBox;
    private JCheckBox keyAuthCheckBox;

    private JLabel certificateLabel;
    private JTextField certificateField;
    private JButton certificateBrowseButton;
    private JLabel proxyHostLabel;
    private JTextField proxyHostField;
    private JCheckBox keyCheckBox;
    private JTextField keyField;
    private JButton keyBrowseButton;

    /**
     * Kept as a field so updateKeyPanelVisibility can show or hide it when the protocol changes.
     */
    private JPanel keyPanel;

    /**
     * Filled once at class load from the encoded array; every label key, combo item, default port
     * text and setting name in this class is read from it by index, and index 43 is the highest
     * one used.
     */
    private static final String[] strings;

    static {
        // Forty-four entries, one per index read through strings.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is decoded on its own, so the key position restarts at zero for every
            // string.
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // XOR-decodes a string with a five-value repeating key
    private static String decode(String value) {
        // toCharArray gives a fresh array, so the XOR is applied in place without touching the
        // argument.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo five, so characters 0, 5, 10 and so on share
            // one key. Applying the same XOR twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance for equal text; the comparisons in this class
        // still use equals.
        return new String(chars).intern();
    }

    /**
     * All UI is built here. The profile must be read before buildLayout because nearly every field
     * is seeded from it.
     */
    public SiteSettingsPanel(Localizer localizer, boolean advanced) {
        this.localizer = localizer;
        this.advanced = advanced;
        profile = this.localizer.getProfile();
        setBackground(this.localizer.getBackground());
        buildLayout();
    }

    /**
     * Basic mode: no protocol combo, so the stored protocol is kept as it is on save.
     */
    public SiteSettingsPanel(Localizer localizer) {
        this(localizer, false);
    }

    /**
     * Construction order matters: text fields must exist before updateAuthFields and
     * updateProtocolFields touch them, the security components before clearSecurityFields, and
     * most listeners are attached only at the end, so the initial selections made here do not run
     * their handlers.
     */
    private void buildLayout() {
        // Gives updateAuthFields a non-null target during construction; loadSite replaces it when
        // a tree node is picked.
        selectedSite =  new ConnectionSettings();
        setLayout(new GridLayout(1, 1));

        JPanel container = new JPanel();
        JPanel connectionPanel = new JPanel();
        JPanel proxyPanel = new JPanel();
        keyPanel = new JPanel();

        container.setBackground(localizer.getBackground());
        connectionPanel.setBackground(localizer.getBackground());

        container.setOpaque(true);
        connectionPanel.setOpaque(true);

        Border outsideBorder = new EmptyBorder(2, 2, 2, 2);
        Border insideBorder = new BevelBorder(BevelBorder.LOWERED);
        container.setBorder(new CompoundBorder(outsideBorder,
                                               insideBorder));
        connectionPanel.setBorder(
                BorderFactory.createTitledBorder(
                    localizer.getString(strings[22])));
        TitledBorder sshBorder = BorderFactory.createTitledBorder(
                    localizer.getString(strings[30]));
        keyPanel.setBorder(sshBorder);
        proxyPanel.setBorder(BorderFactory.createTitledBorder(
                    localizer.getString(strings[36])));

        keyPanel.setBackground(localizer.getBackground());
        proxyPanel.setBackground(localizer.getBackground());

        int[] colSpec = {};
        int[] rowSpec = {};
        int[] rowGapSpec = {};
        proxyPanel.setLayout(new TableLayout(colSpec, rowSpec));
        colSpec = new int[] {};
        rowSpec = new int[] {};
        TableLayout keyLayout = new TableLayout(colSpec, rowSpec);
        keyPanel.setLayout(keyLayout);

        // Five display-to-value pairs. saveSite reads them forward, selectProtocol in reverse;
        // display strings[28] pairs with value strings[25], which is the value
        // updateSecurityFields and saveSite test for.
        valueMap.put(strings[33],
                     strings[7]);
        valueMap.put(strings[28],
                     strings[25]);
        valueMap.put(strings[12],
                     strings[9]);
        valueMap.put(strings[35],
                     strings[2]);
        valueMap.put(strings[29],
                     strings[5]);

        // The advanced spec has 17 entries and the basic one 15.
        colSpec = createGapSpec();
        TableLayout columnLayout = new TableLayout(rowGapSpec, colSpec);
        CellBuilder cb = new CellBuilder();

        connectionPanel.setLayout(columnLayout);
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        hostLabel = new JLabel(localizer.getString(strings[3]));
        loginNameLabel = new JLabel(localizer.getString(strings[24]));
        passwordLabel = new JLabel(localizer.getString(strings[15]));

        // Only advanced mode creates a protocol label; layoutFields uses it only in that mode as
        // well.
        if (advanced) {
            protocolLabel = new JLabel(localizer.getString(strings[31]));
        }
        hostField = new JTextField(profile.getHost());
        hostField.setMinimumSize(new Dimension(120,
                                               hostField.getHeight()));
        // The host label and port field follow the same editable switch, so a fixed host is shown
        // greyed out together with its port.
        hostField.setEnabled(localizer.isHostEditable());
        hostLabel.setEnabled(localizer.isHostEditable());
        portField = new JTextField(profile.getPort() + "", 4);
        portField.setEnabled(localizer.isHostEditable());
        portField.setMinimumSize(new Dimension(120,
                                               portField.getHeight()));

        // A non-empty login domain is appended right after the login name in the same field.
        loginNameField = new JTextField(profile.getLoginName() +
                                        (profile.getLoginDomain().equals("")
                                         ? ""
                                         : "" + profile.getLoginDomain()));
        passwordField = new JPasswordField(profile.getPassword());
        passwordField.setEchoChar('*');
        passwordField.setMinimumSize(new Dimension(120,
                                                   passwordField.getHeight()));

        // Certificate, proxy host and key components are created only when their switch is on;
        // every later use is guarded by the same switch, since the fields are otherwise null.
        if (localizer.isCertificateEnabled()) {
            certificateLabel = new JLabel(localizer.getString(strings[6]));
            certificateField = new JTextField(profile.getCertificatePath());
            certificateBrowseButton = new JButton(
                        localizer.getString(strings[37]));
            certificateField.setPreferredSize(
                        new Dimension(160,
                                      certificateField.getHeight()));
            certificateBrowseButton.addActionListener(
                        new BrowseActionListener(this));
        }

        if (localizer.isProxyHostEnabled()) {
            proxyHostLabel = new JLabel(localizer.getString(strings[19]));
            proxyHostField = new JTextField(profile.getProxyHost());
            proxyHostField.setPreferredSize(
                         new Dimension(160,
                                       proxyHostField.getHeight()));
        }

        // The key check box starts from the localizer's key switch, and the key path field and
        // browse button follow that same initial state.
        if (localizer.isKeyFileEnabled()) {
            keyCheckBox = new JCheckBox(
                        localizer.getString(strings[27]),
                                        localizer.isKeyEnabled());
            keyCheckBox.setBackground(localizer.getBackground());
            keyCheckBox.addActionListener(new KeyToggleListener(this));
            keyField = new JTextField();
            keyBrowseButton = new JButton(strings[21]);
            keyField.setEnabled(localizer.isKeyEnabled());
            keyBrowseButton.setEnabled(localizer.isKeyEnabled());
            keyBrowseButton.addActionListener(
                        new DirectoryBrowseListener(this));
        }

        userField = new JTextField(profile.getUser());
        userField.setEnabled(profile.isEditable());
        userField.setMinimumSize(new Dimension(120,
                                               userField.getHeight()));
        userPortField = new JTextField(profile.getUserPort() + "", 4);
        userPortField.setEnabled(profile.isEditable());
        userPortField.setMinimumSize(new Dimension(120,
                                                   userPortField.getHeight()));

        // The security components are always created, even when security is off, so
        // clearSecurityFields, setSecurityFieldsEnabled and updateProtocolFields can touch them
        // without null checks.
        keyFileField = new JTextField();
        keyPassphraseField = new JPasswordField();
        keyFileLabel = new JLabel(localizer.getString(strings[34]));
        keyPassphraseLabel = new JLabel(
                                 localizer.getString(strings[23]));
        keyFileBrowseButton = new JButton(localizer.getString(strings[4]));
        keyFileBrowseButton.addActionListener(
                         new KeyFileBrowseListener(this));
        keyAuthCheckBox = new JCheckBox(
                         localizer.getString(strings[17]));
        secureCheckBox = new JCheckBox(
                         localizer.getString(strings[32]));
        keyAuthCheckBox.setBackground(localizer.getBackground());
        secureCheckBox.setBackground(localizer.getBackground());
        keyFileField.setPreferredSize(new Dimension(180, 22));
        keyPassphraseField.setPreferredSize(new Dimension(180, 22));

        // They start cleared and disabled; updateProtocolFields or updateSecurityFields enable
        // them later for the protocol that uses them.
        clearSecurityFields();
        setSecurityFieldsEnabled(false);


        anonymousCheckBox = new JCheckBox(
                         localizer.getString(strings[26]));
        anonymousCheckBox.setBackground(localizer.getBackground());


        // A profile login equal to strings[0], ignoring case, preselects the anonymous box; that
        // is the same text itemStateChanged writes when the box is ticked.
        if (profile.getLoginName() != null) {
            boolean anonymousEnabled =
                    profile.getLoginName().equalsIgnoreCase(strings[0]);
            if (anonymousEnabled) {
                anonymousCheckBox.setSelected(true);
            }
        }

        // The listener is added after the initial setSelected, so preselecting the box keeps the
        // profile's login and password instead of overwriting them.
        anonymousCheckBox.addItemListener(this);
        anonymousCheckBox.setEnabled(localizer.isAnonymousEnabled());

        passiveCheckBox = new JCheckBox(
                         localizer.getString(strings[10]),
                         profile.isPassive());
        passiveCheckBox.setBackground(localizer.getBackground());
        passiveCheckBox.setEnabled(localizer.isPassiveEnabled());

        userLabel = new JLabel(localizer.getString(strings[13]));
        authLabel = new JLabel(localizer.getString(strings[16]));
        proxyUserLabel = new JLabel(localizer.getString(strings[14]));
        proxyPasswordLabel = new JLabel(localizer.getString(strings[11]));
        proxyUserField = new JTextField();
        proxyPasswordField = new JPasswordField();
        proxyUserField.setMinimumSize(new Dimension(
                     120, proxyUserField.getHeight()));

        proxyPasswordField.setMinimumSize(new Dimension(
                     120, proxyPasswordField.getHeight()));


        // strings[8], the first item, is the default. Every auth check treats it as meaning no
        // proxy authentication and disables the proxy user fields.
        String[] items = new String[] { strings[8],
                                        strings[20],
                                        strings[18] };

        authCombo = new JComboBox(items);
        String protoName = profile.getProtocolName();
        // The auth combo listener is only added at the end of buildLayout, so setSelectedItem
        // fires nothing here and updateAuthFields has to be called directly on both branches.
        if (protoName != null && !protoName.equals("")) {
            authCombo.setSelectedItem(protoName);
            updateAuthFields();
        } else {
            updateAuthFields();
        }


        if (advanced) {
            String[] serverItems  = new String[] {
                strings[33],
                strings[28],
                strings[12],
                strings[35],
                strings[29]
            };

            protocolCombo = new JComboBox(serverItems);
            protocolCombo.addItemListener(this);
            // protocolCombo.addItemListener(this) comes first, so a selection change here also
            // runs itemStateChanged, and selectProtocol then calls updateProtocolFields itself. If
            // the profile protocol matches no map value, the first item stays selected and neither
            // runs.
            selectProtocol(profile.getDefaultProtocol());
            protocolCombo.setEnabled(localizer.isProtocolEnabled());
            protocolLabel.setEnabled(localizer.isProtocolEnabled());
        }

        // All components must exist before this call, because layoutFields adds them to the panels
        // by reference.
        layoutFields(connectionPanel, proxyPanel, keyPanel, cb);
        loginNameField.addFocusListener(new HostFocusListener(this));

        container.add(connectionPanel);

        // The security and proxy panels are only added to the container when their switch is on;
        // when off, their components are still built but never shown.
        if (localizer.isSecurityEnabled()) {
            container.add(keyPanel);
            keyPanel.setVisible(true);
        }

        if (localizer.isAuthEnabled()) {
            container.add(proxyPanel);
        }

        add(container);
        setOpaque(false);
        // Runs after add(container), so the height comes from the laid-out contents while the
        // width is fixed at 400.
        setPreferredSize(new Dimension(400,
                                       getPreferredSize().height));
        treeSelectionHandler = new TreeSelectionHandler(this);
        selectionHandler = new TreeStateHandler(this);
        // These three listeners are attached last, after every initial selection has been made.
        authCombo.addItemListener(new AuthComboListener(this));
        keyAuthCheckBox.addActionListener(new KeyAuthToggleListener(this));
        secureCheckBox.addActionListener(new SecureToggleListener(this));
    }

    /**
     * Syncs the proxy authentication fields with the auth combo. The default item disables and
     * clears them and marks the site inactive. Any other item enables them and, if the profile
     * holds no auth name or the same one, refills them from the profile. Only that last case marks
     * the site active.
     */
    private void updateAuthFields() {
        if (authCombo.getSelectedItem().
                    equals(strings[8])) {

            userField.setEnabled(false);
            userPortField.setEnabled(false);
            proxyUserField.setEnabled(false);
            proxyPasswordField.setEnabled(false);
            clearConnectionFields();
            if (selectedSite == null) {
                return;
            }
            selectedSite.setActive(false);
            return;
        } else {
            userField.setEnabled(true);
            userPortField.setEnabled(true);
            proxyUserField.setEnabled(true);
            proxyPasswordField.setEnabled(true);
        }
        // When authentication is switched off the fields stay enabled, but nothing is loaded into
        // them and the site's active flag is left alone.
        if (!localizer.isAuthEnabled()) {
            return;
        }

        String itemName = (String) authCombo.getSelectedItem();

        // A selection different from the profile's auth name keeps whatever the user typed and
        // leaves the active flag unchanged.
        if ((profile.getProtocolName() == null) ||
            (profile.getProtocolName().equals("") ||
             itemName.equals(profile.getProtocolName()))) {
            userField.setText(profile.getUser());
            userPortField.setText(Integer.toString(profile.getUserPort()));
            proxyUserField.setText(profile.getProxyUser());
            proxyPasswordField.setText(profile.getProxyPassword());
        } else {
            return;
        }

        if (selectedSite == null) {
            return;
        }

        selectedSite.setActive(true);
    }

    /**
     * Places components through cb.setRowColumnReset(row, column) using even row and column
     * indices. The two branches differ only in the connection panel: advanced mode inserts the
     * protocol row at 8 and moves the certificate, proxy host and key rows from 8, 10 and 12 to
     * 10, 12 and 14. The proxy and security panels are laid out the same in both modes.
     */
    private void layoutFields(JPanel connectionPanel,
                              JPanel proxyPanel,
                              JPanel keyPanel, CellBuilder cb) {

        if (advanced) {
            connectionPanel.add(hostLabel,
                                cb.setRowColumnReset(2, 2));
            connectionPanel.add(hostField,
                                cb.setRowColumnReset(2, 4));
            connectionPanel.add(portField,
                                cb.setRowColumnReset(2, 6));
            connectionPanel.add(loginNameLabel,
                                cb.setRowColumnReset(4, 2));
            connectionPanel.add(loginNameField,
                                cb.setRowColumnReset(4, 4));
            connectionPanel.add(anonymousCheckBox,
                                cb.setRowColumnReset(4, 6));
            connectionPanel.add(passwordLabel,
                                cb.setRowColumnReset(6, 2));

            connectionPanel.add(passwordField,
                                cb.setRowColumnReset(6, 4));
            connectionPanel.add(passiveCheckBox,
                                cb.setRowColumnReset(6, 6));

            // Both protocolLabel and protocolCombo are non-null here because buildLayout creates
            // them whenever advanced is true.
            connectionPanel.add(protocolLabel,
                                cb.setRowColumnReset(8, 2));

            connectionPanel.add(protocolCombo,
                                cb.setRowColumnReset(8, 4));
            if (localizer.isCertificateEnabled()) {
                connectionPanel.add(certificateLabel,
                                   cb.setRowColumnReset(10, 2));
                connectionPanel.add(certificateField,
                                    cb.setRowColumnReset(10, 4));
                connectionPanel.add(certificateBrowseButton,
                                    cb.setRowColumnReset(10, 6));
            }
            if (localizer.isProxyHostEnabled()) {
                connectionPanel.add(proxyHostLabel,
                                   cb.setRowColumnReset(12, 2));
                connectionPanel.add(proxyHostField,
                                    cb.setRowColumnReset(12, 4));
            }
            if (localizer.isKeyFileEnabled()) {
                connectionPanel.add(keyCheckBox,
                                    cb.setRowColumnReset(14, 2));
                connectionPanel.add(keyField,
                                    cb.setRowColumnReset(14, 4));
                connectionPanel.add(keyBrowseButton,
                                    cb.setRowColumnReset(14, 6));
            }

            if (localizer.isAuthEnabled()) {
                proxyPanel.add(authLabel,
                               cb.setRowColumnReset(2, 2));
                proxyPanel.add(authCombo,
                               cb.setRowColumnReset(2, 4));
                proxyPanel.add(userLabel,
                               cb.setRowColumnReset(4, 2));
                proxyPanel.add(userField,
                               cb.setRowColumnReset(4, 4));
                proxyPanel.add(userPortField,
                               cb.setRowColumnReset(4, 6));
                proxyPanel.add(proxyUserLabel,
                               cb.setRowColumnReset(6, 2));
                proxyPanel.add(proxyUserField,
                               cb.setRowColumnReset(6, 4));
                proxyPanel.add(proxyPasswordLabel,
                               cb.setRowColumnReset(8, 2));
                proxyPanel.add(proxyPasswordField,
                               cb.setRowColumnReset(8, 4));
            }

            // The key file and passphrase rows sit in a nested panel with its own table layout,
            // placed in row 6 under the two security check boxes.
            if (localizer.isSecurityEnabled()) {
                keyPanel.add(keyAuthCheckBox,
                             cb.setRowColumnReset(2, 2));
                keyPanel.add(secureCheckBox,
                             cb.setRowColumnReset(4, 2));

                int[] colSpec = new int[] { 5, 0, 5, 0, 5, 0, 5 };
                int[] rowSpec = new int[] {};

                TableLayout internalRowLayout = new TableLayout(colSpec, rowSpec);

                JPanel secureKeyPanel = new JPanel(internalRowLayout);

                secureKeyPanel.add(keyFileLabel,
                                   cb.setRowColumnReset(2, 2));
                secureKeyPanel.add(keyFileField,
                                   cb.setRowColumnReset(2, 4));
                secureKeyPanel.add(keyFileBrowseButton,
                                   cb.setRowColumnReset(2, 6));
                secureKeyPanel.add(keyPassphraseLabel,
                                   cb.setRowColumnReset(4, 2));
                secureKeyPanel.add(keyPassphraseField,
                                   cb.setRowColumnReset(4, 4));

                keyPanel.add(secureKeyPanel,
                             cb.setRowColumnReset(6, 2));
                secureKeyPanel.setBackground(localizer.getBackground());

                secureKeyPanel.setBackground(localizer.getBackground());
            }
        } else {
            // The basic layout has no protocol row, so the optional rows start at 8.
            connectionPanel.add(hostLabel,
                                cb.setRowColumnReset(2, 2));
            connectionPanel.add(hostField,
                                cb.setRowColumnReset(2, 4));
            connectionPanel.add(portField,
                                cb.setRowColumnReset(2, 6));
            connectionPanel.add(loginNameLabel,
                                cb.setRowColumnReset(4, 2));
            connectionPanel.add(loginNameField,
                                cb.setRowColumnReset(4, 4));
            connectionPanel.add(anonymousCheckBox,
                                cb.setRowColumnReset(4, 6));
            connectionPanel.add(passwordLabel,
                                cb.setRowColumnReset(6, 2));
            connectionPanel.add(passwordField,
                                cb.setRowColumnReset(6, 4));
            connectionPanel.add(passiveCheckBox,
                                cb.setRowColumnReset(6, 6));
            if (localizer.isCertificateEnabled()) {
                connectionPanel.add(certificateLabel,
                                   cb.setRowColumnReset(8, 2));
                connectionPanel.add(certificateField,
                                    cb.setRowColumnReset(8, 4));
                connectionPanel.add(certificateBrowseButton,
                                    cb.setRowColumnReset(8, 6));
            }
            if (localizer.isProxyHostEnabled()) {
                connectionPanel.add(proxyHostLabel,
                                   cb.setRowColumnReset(10, 2));
                connectionPanel.add(proxyHostField,
                                    cb.setRowColumnReset(10, 4));
            }
            if (localizer.isKeyFileEnabled()) {
                connectionPanel.add(keyCheckBox,
                                    cb.setRowColumnReset(12, 2));
                connectionPanel.add(keyField,
                                    cb.setRowColumnReset(12, 4));
                connectionPanel.add(keyBrowseButton,
                                    cb.setRowColumnReset(12, 6));
            }

            if (localizer.isAuthEnabled()) {
                proxyPanel.add(authLabel,
                              cb.setRowColumnReset(2, 2));
                proxyPanel.add(authCombo,
                              cb.setRowColumnReset(2, 4));
                proxyPanel.add(userLabel,
                              cb.setRowColumnReset(4, 2));
                proxyPanel.add(userField,
                              cb.setRowColumnReset(4, 4));
                proxyPanel.add(userPortField,
                              cb.setRowColumnReset(4, 6));
                proxyPanel.add(proxyUserLabel,
                              cb.setRowColumnReset(6, 2));
                proxyPanel.add(proxyUserField,
                              cb.setRowColumnReset(6, 4));
                proxyPanel.add(proxyPasswordLabel,
                              cb.setRowColumnReset(8, 2));
                proxyPanel.add(proxyPasswordField,
                              cb.setRowColumnReset(8, 4));
            }

            if (localizer.isSecurityEnabled()) {
                keyPanel.add(keyAuthCheckBox,
                             cb.setRowColumnReset(2, 2));
                keyPanel.add(secureCheckBox,
                             cb.setRowColumnReset(4, 2));

                int[] colSpec = new int[] { 5, 0, 5, 0, 5, 0, 5 };
                int[] rowSpec = new int[] {};

                TableLayout internalRowLayout = new TableLayout(colSpec, rowSpec);

                JPanel secureKeyPanel = new JPanel(internalRowLayout);

                secureKeyPanel.add(keyFileLabel,
                                   cb.setRowColumnReset(2, 2));
                secureKeyPanel.add(keyFileField,
                                   cb.setRowColumnReset(2, 4));
                secureKeyPanel.add(keyFileBrowseButton,
                                   cb.setRowColumnReset(2, 6));
                secureKeyPanel.add(keyPassphraseLabel,
                                   cb.setRowColumnReset(4, 2));
                secureKeyPanel.add(keyPassphraseField,
                                   cb.setRowColumnReset(4, 4));

                keyPanel.add(secureKeyPanel,
                             cb.setRowColumnReset(6, 2));
                secureKeyPanel.setBackground(localizer.getBackground());

                secureKeyPanel.setBackground(localizer.getBackground());
            }
        }
    }

    /**
     * Finds the display label whose mapped value equals the given protocol and selects it.
     * Hashtable enumeration order is unspecified, so if two labels shared one value, either could
     * win. A null or unknown protocol, or a null combo in basic mode, changes nothing and skips
     * updateProtocolFields.
     */
    private void selectProtocol(String protocol) {
        Enumeration keys = valueMap.keys();

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = (String) valueMap.get(key);

            // The call is value.equals(protocol), so a null protocol is safe and simply never
            // matches.
            if (protocolCombo != null && value.equals(protocol)) {
                protocolCombo.setSelectedItem(key);
                updateProtocolFields();
                break;
            }
        }
    }

    /**
     * Only the length and pattern differ between the modes: 17 entries for advanced and 15 for
     * basic.
     */
    private int[] createGapSpec() {
        int[] columnSpec = null;

        if (advanced) {
            columnSpec = new int[] { 5, 0, 5, 0, 5, 0, 5,
                                     0, 5, 0, 5, 0, 5, 0, 5, 0, 0 };
        } else {
            columnSpec = new int[] { 5, 0, 5, 0, 5, 0, 5,
                                     0, 5, 0, 5, 0, 5, 0, 5 };
        }
        return columnSpec;
    }

    /**
     * For the protocol combo, Swing sends one event for the deselected item and one for the
     * selected item, so both updates run twice per change. Each run reads the current selection,
     * so the second gives the same result.
     */
    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();

        if (source instanceof JCheckBox) {
            // Only anonymousCheckBox registers this panel, but the identity check keeps any other
            // check box from rewriting the login.
            if (source != anonymousCheckBox) {
                return;
            }
            if (!anonymousCheckBox.isSelected()) {
                return;
            }
            // Ticking the box overwrites the login and password with strings[0] and strings[1];
            // clearing it leaves whatever is there and does not restore earlier values.
            loginNameField.setText(strings[0]);
            passwordField.setText(strings[1]);
            return;
        }

        // Only protocolCombo registers this panel among combo boxes; the auth combo uses its own
        // listener.
        if (source instanceof JComboBox) {
            updateProtocolFields();
            updateKeyPanelVisibility();
        }
    }

    /**
     * Adjusts the port, anonymous and passive controls and the security fields to the selected
     * protocol label. A default port is written only when the field already holds one of the three
     * defaults, so a port the user typed survives a protocol switch. The strings[28] branch with
     * security enabled returns early, skipping the final clearSecurityFields.
     */
    private void updateProtocolFields() {
        // Example: the port holds strings[42] and strings[28] is chosen. isSecureProtocol is true,
        // so the port becomes strings[41]; a port typed by hand is left unchanged.
        if (protocolCombo.getSelectedItem().equals(strings[28])) {
            if (isSecureProtocol()) {
                portField.setText(strings[41]);
            }
            portField.setEnabled(true);
            anonymousCheckBox.setEnabled(false);
            passiveCheckBox.setEnabled(false);
        } else if (protocolCombo.getSelectedItem().equals(strings[35])) {
            if (isSecureProtocol()) {
                portField.setText(strings[39]);
            }
            portField.setEnabled(true);
            anonymousCheckBox.setEnabled(localizer.isAnonymousEnabled());
            passiveCheckBox.setEnabled(localizer.isPassiveEnabled());
        } else if (protocolCombo.getSelectedItem().equals(strings[29])) {
            portField.setEnabled(false);
            anonymousCheckBox.setEnabled(false);
            passiveCheckBox.setEnabled(false);
            // An empty host is filled with strings[40]; a host already entered is kept.
            if (hostField.getText().equals("") ||
                hostField.getText() == null) {
                hostField.setText(strings[40]);
            }
        } else {
            // In this branch only strings[33] carries a default port, so switching to strings[12]
            // keeps the current port text.
            if (isSecureProtocol()) {
                if (protocolCombo.getSelectedItem().equals(strings[33])) {
                    portField.setText(strings[42]);
                }
            }
            // Unlike the other branches, this one honours the host-editable switch before enabling
            // the port.
            if (localizer.isHostEditable()) {
                portField.setEnabled(true);
            }
            passiveCheckBox.setEnabled(localizer.isPassiveEnabled());
            anonymousCheckBox.setEnabled(localizer.isAnonymousEnabled());
        }

        if (localizer.isSecurityEnabled()) {
            if (protocolCombo.getSelectedItem().equals(strings[28])) {
                keyAuthCheckBox.setSelected(true);
                keyAuthCheckBox.setEnabled(true);
                secureCheckBox.setEnabled(true);
                boolean enabled = false;
                // The secure box's state comes from setting strings[43]. Boolean.valueOf is true
                // only for the text "true", ignoring case, so a missing or other value leaves the
                // key file fields disabled and unfilled.
                if (localizer.getSetting(strings[43]) != null)
                    enabled = Boolean.valueOf(localizer.getSetting(strings[43])).booleanValue();
                secureCheckBox.setSelected(enabled);
                keyFileBrowseButton.setEnabled(enabled);
                keyFileField.setEnabled(enabled);
                keyPassphraseField.setEnabled(enabled);

                if (enabled) {
                    keyFileField.setText(profile.getKeyFile());
                    keyPassphraseField.setText(profile.getKeyPassphrase());
                }
                // The early return keeps the key auth box selected and any key file values just
                // loaded; every other path falls through and clears them.
                return;
            } else {
                setSecurityFieldsEnabled(false);
            }
        } else {
            setSecurityFieldsEnabled(false);
        }

        // Runs for every branch except the enabled strings[28] one, so leaving that protocol
        // clears both boxes and the key file and passphrase texts.
        clearSecurityFields();
    }

    /**
     * True when the port text exactly equals one of the three default port strings.
     * updateProtocolFields uses it to decide whether the port still holds a default and may be
     * replaced.
     */
    private boolean isSecureProtocol() {
        String value = portField.getText();
        if (value.equals(strings[42]) ||
            value.equals(strings[41]) ||
            value.equals(strings[39])) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Blanks the fields but leaves the port, the passive and anonymous boxes, the enabled states
     * and selectedSite as they are.
     */
    public void reset() {
        clearAllFields();
    }

    public void setCallback(FolderRepository callback) {
        this.callback = callback;
    }

    /**
     * The tree's last path component must be a ConnectionSettings, or the cast throws. A non-root
     * node is loaded. The first root selection disables every field and sets loadingSite; later
     * root selections return at once while that flag is still set.
     */
    private void onTreeSelection(TreeSelectionEvent event) {
        ConnectionSettings site = (ConnectionSettings)
            event.getPath().getLastPathComponent();

        if (!site.isRoot()) {
            loadSite(site);
            updateKeyPanelVisibility();
        } else if (loadingSite) {
            return;
        } else {
            // Disabling both groups leaves nothing editable while no site is chosen; loadSite
            // re-enables the general fields on the next site selection.
            setFieldsEnabled(false);
            setConnectionFieldsEnabled(false);
            loadingSite = true;
        }
    }

    /**
     * Copies a site into the fields and makes it the save target. selectProtocol runs before
     * updateSecurityFields, because updateProtocolFields can clear or refill the security fields
     * from the profile, and the site's own security values must win.
     */
    private void loadSite(ConnectionSettings site) {
        selectedSite = site;

        // setFieldsEnabled(true) enables every field, including ones the localizer switches would
        // otherwise keep disabled.
        if (loadingSite) {
            setFieldsEnabled(true);
            loadingSite = false;
        }
        hostField.setText(site.getHost());
        portField.setText(Integer.toString(site.getPort()));
        loginNameField.setText(site.getLoginName());
        passwordField.setText(site.getPassword());
        if (localizer.isCertificateEnabled()) {
            certificateField.setText(site.getCertificatePath());
        }

        if (localizer.isProxyHostEnabled()) {
            proxyHostField.setText(site.getProxyHost());
        }

        // selectProtocol also resets the port, anonymous and passive controls for the protocol, so
        // the site's port just written can be replaced by a default when it equals one of the
        // default port strings.
        selectProtocol(site.getProtocol());

        if (localizer.isKeyFileEnabled()) {
            keyCheckBox.setSelected(site.isKeyEnabled());
            keyField.setText(site.getKeyPath());
        }

        if (localizer.isAuthEnabled()) {
            loadConnectionFields(site);
        }
        hostField.requestFocus();
        passiveCheckBox.setSelected(site.isPassive());
        // If this changes the box to selected, itemStateChanged runs and overwrites the login and
        // password loaded above with strings[0] and strings[1].
        anonymousCheckBox.setSelected(site.isAnonymous());
        if (!localizer.isSecurityEnabled()) {
            return;
        } else {
            updateSecurityFields(site);
        }
    }

    /**
     * Clears first, so values from the previous site never carry over. For sites whose stored
     * protocol is strings[25], the key auth box and password field follow the site's key-auth
     * flag, and the secure flag decides whether the key file and passphrase are filled and
     * enabled. For any other protocol the security fields are disabled and the password is
     * enabled.
     */
    private void updateSecurityFields(ConnectionSettings site) {
        clearSecurityFields();
        if (site.getProtocol().equals(strings[25])) {
            setSecurityFieldsEnabled(true);

            // The password field is enabled only when key auth is selected.
            if (site.isKeyAuth()) {
                keyAuthCheckBox.setSelected(true);
                passwordField.setEnabled(true);
            } else {
                keyAuthCheckBox.setSelected(false);
                passwordField.setEnabled(false);
            }

            if (site.isSecure()) {
                secureCheckBox.setSelected(true);
                keyFileField.setEnabled(true);
                keyFileField.setText(site.getKeyFile());
                keyFileBrowseButton.setEnabled(true);
                keyPassphraseField.setEnabled(true);
                keyPassphraseField.setText(site.
                                           getKeyPassphrase());

                return;
            } else {
                secureCheckBox.setSelected(false);
                keyFileField.setText("");
                keyFileField.setEnabled(false);
                keyFileBrowseButton.setEnabled(false);
                keyPassphraseField.setEnabled(false);
                keyPassphraseField.setText("");
            }
        } else {
            setSecurityFieldsEnabled(false);
            passwordField.setEnabled(true);
        }
    }

    /**
     * A non-editable JComboBox ignores setSelectedItem for an object not in its list, so an
     * unknown auth method from the site leaves the previous selection in place. The check below
     * reads the actual selection, not the requested one.
     */
    private void loadConnectionFields(ConnectionSettings site) {
        if (site.hasAuth()) {
            authCombo.setSelectedItem(site.getAuthMethod());
        } else {
            authCombo.setSelectedItem(strings[8]);
        }

        // The default item deactivates the site and blanks the proxy user fields, even if the site
        // held values for them.
        if (authCombo.getSelectedItem().equals(strings[8])) {
            setConnectionFieldsEnabled(false);
            clearConnectionFields();
            if (selectedSite == null) {
                return;
            }
            selectedSite.setActive(false);
        } else {

            userField.setText(site.getUser());
            userPortField.setText(site.getProxyPassword());
            proxyUserField.setText(site.getProxyUser());
            proxyPasswordField.setText(site.getProxyPassword());
            // The user port field ends holding the site's integer user port.
            userPortField.setText(Integer.toString(
                            site.getUserPort()));
            setConnectionFieldsEnabled(true);
            if (selectedSite == null) {
                return;
            }

            selectedSite.setActive(true);
        }
    }

    private void setConnectionFieldsEnabled(boolean enabled) {
        userField.setEnabled(enabled);
        userPortField.setEnabled(enabled);
        proxyUserField.setEnabled(enabled);
        proxyPasswordField.setEnabled(enabled);
    }

    /**
     * Only the text is blanked; the enabled state is left to the caller.
     */
    private void clearConnectionFields() {
        userField.setText("");
        userPortField.setText("");
        proxyUserField.setText("");
        proxyPasswordField.setText("");
    }

    /**
     * Unselects both security boxes and blanks the key file and passphrase texts, without changing
     * whether they are enabled.
     */
    private void clearSecurityFields() {
        keyAuthCheckBox.setSelected(false);
        secureCheckBox.setSelected(false);
        keyFileField.setText("");
        keyPassphraseField.setText("");
    }

    /**
     * Sets every editable control at once, touching optional components only when their switch
     * says they were created; with security on, it also sets the security fields.
     */
    private void setFieldsEnabled(boolean enabled) {
        hostField.setEnabled(enabled);
        portField.setEnabled(enabled);
        loginNameField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        if (protocolCombo != null)
            protocolCombo.setEnabled(enabled);
        anonymousCheckBox.setEnabled(enabled);
        passiveCheckBox.setEnabled(enabled);
        if (localizer.isCertificateEnabled()) {
            certificateField.setEnabled(enabled);
            certificateBrowseButton.setEnabled(enabled);
        }

        if (localizer.isProxyHostEnabled()) {
            proxyHostField.setEnabled(enabled);
        }

        if (localizer.isKeyFileEnabled()) {
            keyCheckBox.setEnabled(enabled);
            keyField.setEnabled(enabled);
            keyBrowseButton.setEnabled(enabled);
        }

        if (localizer.isAuthEnabled()) {
            authCombo.setEnabled(enabled);
        }

        if (!localizer.isSecurityEnabled()) {
            return;
        } else {
            setSecurityFieldsEnabled(enabled);
        }
    }

    /**
     * The auth combo goes back to the default item only when authentication is switched on; the
     * proxy user fields are blanked in the same step.
     */
    private void clearAllFields() {
        String s = "";
        hostField.setText(s);
        loginNameField.setText(s);
        passwordField.setText(s);
        if (localizer.isCertificateEnabled()) {
            certificateField.setText(s);
        }

        if (localizer.isProxyHostEnabled()) {
            proxyHostField.setText(s);
        }

        if (localizer.isKeyFileEnabled()) {
            keyField.setText(s);
            keyCheckBox.setSelected(false);
        }

        if (localizer.isAuthEnabled()) {
            // When this changes the selection, the auth combo's own listener, attached in
            // buildLayout, is notified.
            authCombo.setSelectedItem(strings[8]);
            userField.setText(s);
            userPortField.setText(s);
            proxyUserField.setText(s);
            proxyPasswordField.setText(s);
        }

        if (!localizer.isSecurityEnabled()) {
            return;
        } else {
            keyAuthCheckBox.setSelected(false);
            secureCheckBox.setSelected(false);
            keyFileField.setText(s);
            keyPassphraseField.setText(s);
            return;
        }
    }

    /**
     * Changes only the enabled state, not the selections or texts; clearSecurityFields handles
     * those.
     */
    private void setSecurityFieldsEnabled(boolean enabled) {
        keyAuthCheckBox.setEnabled(enabled);
        secureCheckBox.setEnabled(enabled);
        keyFileBrowseButton.setEnabled(enabled);
        keyFileField.setEnabled(enabled);
        keyPassphraseField.setEnabled(enabled);
    }

    /**
     * Writes the fields into selectedSite, replacing a null target with a new one. When the site's
     * name equals strings[38], a ConnectionSettings built from it before any writes is kept. If
     * the saved result is not isSameAs that snapshot and uses protocol strings[25] or strings[9],
     * the site is renamed from its host and port. Its directory and certificate info are then
     * copied from a site the callback finds under that name, or reset.
     */
    protected void saveSite() {
        ConnectionSettings site = null;
        
        if (selectedSite == null) {
            selectedSite = new ConnectionSettings();
        } else if (selectedSite.getName().equals(strings[38])) {
            site = new ConnectionSettings(selectedSite);
        }

        selectedSite.setHost(hostField.getText());

        // A port that does not parse, such as "" or "abc", is stored as 0.
        try {
            selectedSite.setPort(Integer.parseInt(portField.getText()));
        }
        catch(Exception exception) {
            selectedSite.setPort(0);
        }

        selectedSite.setLoginName(loginNameField.getText());

        selectedSite.setPassive(passiveCheckBox.isSelected());
        selectedSite.setAnonymous(anonymousCheckBox.isSelected());

        if (localizer.isCertificateEnabled()) {
            selectedSite.setCertificatePath(certificateField.getText());
        }

        if (localizer.isProxyHostEnabled()) {
            selectedSite.setProxyHost(proxyHostField.getText());
        }

        if (localizer.isKeyFileEnabled()) {
            selectedSite.setUseKey(keyCheckBox.isSelected());
            selectedSite.setKeyPath(keyField.getText());
        }

        selectedSite.setPassword(new String(passwordField.getPassword()));
        // Basic mode keeps the protocol already on the site. Advanced mode maps the combo label
        // through valueMap, so a label without an entry would store null.
        String s = protocolCombo == null ? selectedSite.getProtocol()
                   : (String) valueMap.get(protocolCombo.getSelectedItem());
        selectedSite.setProtocol(s);
        if (localizer.isAuthEnabled()) {
            selectedSite.setAuthMethod((String) authCombo.getSelectedItem());

            if (authCombo.getSelectedItem().equals(strings[8])) {
                selectedSite.setActive(false);
            } else {
                selectedSite.setActive(true);
                selectedSite.setUser(userField.getText());

                // An empty or non-numeric user port falls back to 1080, for example "" saves 1080.
                int port = 1080;
                try {
                    port = Integer.parseInt(userPortField.getText());
                } catch (Exception e) {
                }
                selectedSite.setUserPort(port);

                selectedSite.setProxyUser(proxyUserField.getText());
                selectedSite.setProxyPassword(
                            new String(proxyPasswordField.getPassword()));
            }
        } else {
            selectedSite.setActive(false);
        }
        // The security flag is recorded on the site in both branches. For protocols other than
        // strings[25], the key fields are stored cleared, whatever the panel shows.
        if (localizer.isSecurityEnabled()) {

            selectedSite.setSecurityEnabled(true);
            // The protocol must be non-null here; it comes from valueMap or from the site itself.
            if (selectedSite.getProtocol().equals(strings[25])) {
                selectedSite.setSecure(secureCheckBox.isSelected());
                selectedSite.setKeyAuth(keyAuthCheckBox.isSelected());
                selectedSite.setKeyFile(keyFileField.getText());
                selectedSite.setKeyPassphrase(new String(
                            keyPassphraseField.getPassword()));
            } else {
                selectedSite.setSecure(false);
                selectedSite.setKeyAuth(false);
                selectedSite.setKeyFile("");
                selectedSite.setKeyPassphrase("");
            }
        } else {
            selectedSite.setSecurityEnabled(false);
        }

        // No snapshot means the site's name was not strings[38], so its name, directory and
        // certificate info are left untouched.
        if (site == null) {
            return;
        }
        // An unchanged site keeps its name and existing directory and certificate info.
        if (site.isSameAs(selectedSite)) {
            return;
        }

        if (selectedSite.getProtocol().equals(strings[25]) ||
            selectedSite.getProtocol().equals(strings[9])) {
            s = selectedSite.getHost() + "" + selectedSite.getPort();
        } else
            return;

        // The generated name is joined from the host text, the literal and the port number, and
        // the lookup uses that exact text.
        ConnectionSettings connectionsettings1
                = callback.findSite(s);
        selectedSite.setName(s);

        // A match gives the renamed site the directory and certificate info of the existing entry;
        // otherwise both are reset, so nothing stale from the old name remains.
        if (connectionsettings1 != null) {
            selectedSite.setDirectory(connectionsettings1.getDirectory());
            selectedSite.setCertificateInfo(
                    connectionsettings1.getCertificateInfo());
        } else {
            selectedSite.setDirectory("");
            selectedSite.setCertificateInfo(null);
        }

    }
    
    /**
     * Only advanced mode has a protocol combo, so in basic mode the panel's visibility is left as
     * buildLayout set it. Otherwise the security panel is shown only while strings[28] is
     * selected, and always hidden when security is off.
     */
    private void updateKeyPanelVisibility() {
        if (keyPanel == null || protocolCombo == null) {
            return;
        }
        if (!localizer.isSecurityEnabled()) {
            keyPanel.setVisible(false);
            return;
        }

        if (protocolCombo.getSelectedItem().equals(strings[28])) {
            keyPanel.setVisible(true);
        } else {
            keyPanel.setVisible(false);
        }
    }

    /**
     * Replaces the save target without reloading any fields, so the next saveSite writes the
     * current field contents into this site.
     */
    public void setSelectedSite(ConnectionSettings site) {
        selectedSite = site;
    }

    /** Repaints the tree beside the panel after a node was renamed. */
    protected void refreshTree() {
        if (getParent() != null)
            getParent().repaint();
    }

    /**
     * Also used by loadSite after every load, which leaves focus on the host field.
     */
    protected void focusHostField() {
        hostField.requestFocus();
    }

    /**
     * These static package-level accessors give other classes in the package access to this
     * panel's private components, callback and helper methods through a panel reference.
     */
    static JTextField getCertificateField(SiteSettingsPanel panel)
    {
        return panel.certificateField;
    }

    static JCheckBox getKeyCheckBox(SiteSettingsPanel panel) {
        return panel.keyCheckBox;
    }

    static JTextField getKeyField(SiteSettingsPanel panel)
    {
        return panel.keyField;
    }

    static JButton getKeyBrowseButton(SiteSettingsPanel panel) {
        return panel.keyBrowseButton;
    }

    static JTextField getKeyFileField(SiteSettingsPanel panel) {
        return panel.keyFileField;
    }

    static JCheckBox getAnonymousCheckBox(SiteSettingsPanel panel) {
        return panel.anonymousCheckBox;
    }

    static void dispatchTreeSelection(SiteSettingsPanel panel,
                                      TreeSelectionEvent event) {
        panel.onTreeSelection(event);
    }

    static FolderRepository getCallback(SiteSettingsPanel panel) {
        return panel.callback;
    }

    /**
     * Returns the value just assigned, so a caller can set the flag and test it in one expression.
     */
    static boolean setLoadingSite(SiteSettingsPanel panel, boolean loading) {
        return panel.loadingSite = loading;
    }

    static void setFieldsEnabledFor(SiteSettingsPanel panel,
                                    boolean enabled) {
        panel.setFieldsEnabled(enabled);
    }

    static void setConnectionEnabledFor(SiteSettingsPanel panel,
                                        boolean enabled) {
        panel.setConnectionFieldsEnabled(enabled);
    }

    static void clearAllFieldsFor(SiteSettingsPanel panel) {
        panel.clearAllFields();
    }

    static JTextField getPortField(SiteSettingsPanel panel) {
        return panel.portField;
    }

    static void updateAuthFieldsFor(SiteSettingsPanel panel) {
        panel.updateAuthFields();
    }

    static JCheckBox getKeyAuthCheckBox(SiteSettingsPanel panel) {
        return panel.keyAuthCheckBox;
    }

    static JPasswordField getPasswordField(SiteSettingsPanel panel) {
        return panel.passwordField;
    }

    static JCheckBox getSecureCheckBox(SiteSettingsPanel panel) {
        return panel.secureCheckBox;
    }

    static JButton getKeyFileBrowseButton(SiteSettingsPanel panel)
    {
        return panel.keyFileBrowseButton;
    }

    static JPasswordField getKeyPassphraseField(SiteSettingsPanel panel)
    {
        return panel.keyPassphraseField;
    }

}
