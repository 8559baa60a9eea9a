/*
 * Mutable record of device facts: ids, OS version, CPU architecture and name, brand, disk, memory
 * and SD card sizes, ROM id, and root and 64-bit flags. Every field is public and holds Java's
 * default (null, 0 or false) until assigned.
 */
package app.device;

public class DeviceInfo2 {
    public String id;
    public String name;
    public String systemVersion;
    public String cpuArch;
    public String cpuName;
    public String brand;
    public long totalDiskSpace;
    public long totalMemory;
    public long totalSDCard;
    public String romId;
    public boolean isRoot;
    public boolean is64Bit;
    /**
     * String fields print inside quotes, so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                ", cpuArch='" + cpuArch + '\'' +
                ", cpuName='" + cpuName + '\'' +
                ", brand='" + brand + '\'' +
                ", totalDiskSpace=" + totalDiskSpace +
                ", totalMemory=" + totalMemory +
                ", totalSDCard=" + totalSDCard +
                ", romId='" + romId + '\'' +
                ", isRoot=" + isRoot +
                ", is64Bit=" + is64Bit +
                '}';
    }
}
